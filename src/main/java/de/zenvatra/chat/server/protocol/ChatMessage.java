/*
 * Holds a message as a header and a body, the shape Gson fills from the JSON payload in
 * ProtocolHandler.
 */
package de.zenvatra.chat.server.protocol;

public class ChatMessage {
	private ChatHeader header;
	private ChatBody body;

	public ChatMessage() {

	}

	public ChatHeader getHeader() {
		return header;
	}

	public void setHeader(ChatHeader header) {
		this.header = header;
	}

	public ChatBody getBody() {
		return body;
	}

	public void setBody(ChatBody body) {
		this.body = body;
	}
}
