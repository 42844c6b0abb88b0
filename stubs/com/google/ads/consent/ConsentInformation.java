// Stand-in for Google's Consent SDK, which is not served: the app only names this class.
package com.google.ads.consent;

public class ConsentInformation {
}
