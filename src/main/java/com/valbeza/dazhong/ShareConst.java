/*
 * Shared constants: a comma-separated permission scope string built from three literals, plus two
 * integer codes.
 */
package com.valbeza.dazhong;

public class ShareConst {
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog";
	public static final int SPECIFICATION_VALUE = 5;
	
	public static final int WEIXIN_PAY = 4;
}
