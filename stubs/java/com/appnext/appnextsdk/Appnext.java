// Stand-in for the Appnext ad SDK, an ad service that is not served here: the app only names the type.
package com.appnext.appnextsdk;

public class Appnext {
}
