/*
 * Callback hooks for search completion, scrolling and selection; SelectHelper stores one.
 */
package com.rennolio.dc_oa.Activity.Contact;

public interface onSearchFinish {
    public void onFinish();
    public void onScroll();
    public void onSelect();
}
