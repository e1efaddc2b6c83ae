// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here.
package com.facebook.ads;

public class AdError {
}
