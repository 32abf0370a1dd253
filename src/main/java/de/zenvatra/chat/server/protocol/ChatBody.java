package de.zenvatra.chat.server.protocol;

/**
 * Body of a chat message. The server passes the message on unchanged and reads nothing of it.
 */
public class ChatBody {
}
