/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an outside ad service that
 * can't be had here. Only the members this project calls are present.
 */
package com.facebook.ads;

/**
 * Something that was loaded from the ad service.
 */
public interface Ad {
}
