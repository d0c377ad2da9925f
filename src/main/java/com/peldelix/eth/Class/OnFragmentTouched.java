/*
 * Callback that hands a listener the touched fragment and the touch coordinates.
 */
package com.peldelix.eth.Class;

import android.support.v4.app.Fragment;

public interface OnFragmentTouched {
     void onFragmentTouched(Fragment f, float x, float y);
}
