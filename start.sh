#!/usr/bin/env bash
# The app's start: builds it, starts the ad server stand-in (stubs/server) on 127.0.0.1, runs the
# start example under Robolectric with the app's ad server setting pointed at it, then stops it.
set -e
cd "$(dirname "$0")"
port=${PORT:-8765}
mvn -q -B test-compile
java stubs/server/AdServer.java "$port" target/uploads &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q -B surefire:test -Dtest=StartExample -Dadserver.url="http://127.0.0.1:$port/"
