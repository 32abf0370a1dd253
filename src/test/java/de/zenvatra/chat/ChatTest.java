package de.zenvatra.chat;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Chat clients on the websocket /name of the started service.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ChatTest {

	@LocalServerPort
	private int port;

	private class Client extends TextWebSocketHandler {
		private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		private final WebSocketSession session;

		Client() throws Exception {
			session = new StandardWebSocketClient().doHandshake(this, "ws://localhost:" + port + "/name")
					.get(10, TimeUnit.SECONDS);
		}

		@Override
		protected void handleTextMessage(WebSocketSession session, TextMessage message) {
			received.add(message.getPayload());
		}

		void send(String type, String userId, String receiverId, String messageId) throws Exception {
			session.sendMessage(new TextMessage(message(type, userId, receiverId, messageId)));
		}

		String next() throws InterruptedException {
			return received.poll(10, TimeUnit.SECONDS);
		}
	}

	private static String message(String type, String userId, String receiverId, String messageId) {
		return "{\"header\":{\"type\":\"" + type + "\",\"userId\":\"" + userId + "\",\"receiverId\":\""
				+ receiverId + "\",\"messageId\":\"" + messageId + "\"},\"body\":{\"text\":\"Hallo\"}}";
	}

	/**
	 * Registers the client under its id, and waits for the echo of a message to itself, so that
	 * the server holds the registration before the test goes on.
	 */
	private Client register(String userId) throws Exception {
		Client client = new Client();
		client.send("0", userId, "", "init");
		client.send("1", userId, userId, "self");
		assertThat(client.next()).isEqualTo(message("1", userId, userId, "self"));
		assertThat(client.next()).isEqualTo(message("1", userId, userId, "self"));
		return client;
	}

	@Test
	public void sendsPrivateMessagesToReceiverAndPublicMessagesToAll() throws Exception {
		Client a = register("A");
		Client b = register("B");
		Client c = new Client();

		a.send("1", "A", "B", "m1");
		String privateMessage = message("1", "A", "B", "m1");
		assertThat(b.next()).isEqualTo(privateMessage);
		assertThat(a.next()).isEqualTo(privateMessage);

		c.send("2", "C", "", "m2");
		String publicMessage = message("2", "C", "", "m2");
		assertThat(c.next()).isEqualTo(publicMessage);
		assertThat(a.next()).isEqualTo(publicMessage);
		assertThat(b.next()).isEqualTo(publicMessage);
	}
}
