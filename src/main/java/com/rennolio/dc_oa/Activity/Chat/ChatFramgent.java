package com.rennolio.dc_oa.Activity.Chat;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The chat page of ChatActivity.
 */
public class ChatFramgent extends EaseChatFragment {
}
