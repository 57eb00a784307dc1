package com.rennolio.dc_oa.Activity.H5WebView;

/**
 * Lets the bridge pass a toolbar setting string to its host.
 */
public interface webViewInterface {
	/***
	 * 设置工具栏
	 * @param str
	 */
	void Toolbar_Setting(String str);
}
