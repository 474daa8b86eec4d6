package com.lanbevex.jyjh;

/**
 * Kinds of message sent to Unity by U3DInterface.SendMessage; the game receives the ordinal.
 */
public enum MessageType {
	/**
	 * The game receives the ordinal, so reordering or inserting values changes their meaning.
	 */
	ON_GET_INFO,
	ON_CHANGE_NET_STATE,
	ON_CLICK_RETRY
}
