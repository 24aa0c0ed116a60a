#!/usr/bin/env bash
# Run by Maven before compile. Maven puts no AAR on a class path: this unpacks each AAR's classes
# (androidx.test ones, which only the tests use, into test-classes) and makes R and the resource apk
# that Robolectric loads, with Debian's aapt.
set -e
t=target
rm -rf $t/aar $t/gen
mkdir -p $t/classes $t/test-classes $t/gen $t/aar
res=() packages=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar) d=$t/aar/$n
  unzip -qo "$a" -d "$d"
  case $n in androidx.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  if [ $out = $t/classes ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/resources.apk
