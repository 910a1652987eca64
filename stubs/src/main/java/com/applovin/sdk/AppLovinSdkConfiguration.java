// Stand-in for the AppLovin SDK: initialisation reports done, no ad is served.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
