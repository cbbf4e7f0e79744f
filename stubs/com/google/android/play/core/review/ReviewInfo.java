/* Stand-in for Play's ReviewInfo (see ReviewManagerFactory). */
package com.google.android.play.core.review;

public class ReviewInfo {
}
