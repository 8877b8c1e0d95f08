// Stand-in for the display ad SDK's ad element (ad service, no ad server): holds nothing.
package com.smartadserver.android.library.model;

public class SASAdElement {
}
