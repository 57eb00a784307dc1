/* Stand-in for the EaseUI chat kit (served by no registry), over the in-process chat stand-in. */
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {
}
