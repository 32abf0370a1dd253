/*
 * Tests the chat websocket two ways: end to end, with real clients on /name that log in over
 * GraphQL and send the session cookie, and directly, by calling a WebsocketHandler with mocked
 * sessions whose attributes carry a Spring Security context. Type 0 registers the sender's id,
 * type 1 goes to the receiver and back to the sender, and type 2 reaches every open session,
 * anonymous ones included. The direct tests check that only the logged-in user may register an id,
 * that closed sessions are dropped, and that sends to one session never overlap.
 */
package de.zenvatra.chat;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import de.zenvatra.ApplicationTest;
import de.zenvatra.chat.server.WebsocketHandler;
import de.zenvatra.database.dao.UserRepository;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHttpHeaders;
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
	@Autowired
	private TestRestTemplate rest;
	@Autowired
	private UserRepository userRepository;

	/**
	 * A real websocket client whose own callback fills a queue, so the test thread can take
	 * incoming frames one by one in arrival order.
	 */
	private class Client extends TextWebSocketHandler {
		private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		private final WebSocketSession session;

		Client(String cookie) throws Exception {
			WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
			// Without a cookie the handshake carries no http session, and the connection stays
			// anonymous.
			if (cookie != null) {
				headers.add(HttpHeaders.COOKIE, cookie);
			}
			// Waits at most 10 seconds for the handshake, so a refused connection fails the test
			// instead of hanging it.
			session = new StandardWebSocketClient().doHandshake(this, headers,
					URI.create("ws://localhost:" + port + "/name")).get(10, TimeUnit.SECONDS);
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
		// Builds the exact text the server should pass on unchanged, so tests compare whole
		// strings; values are pasted in unescaped and must not contain quotes.
		return "{\"header\":{\"type\":\"" + type + "\",\"userId\":\"" + userId + "\",\"receiverId\":\""
				+ receiverId + "\",\"messageId\":\"" + messageId + "\"},\"body\":{\"text\":\"Hallo\"}}";
	}

	/**
	 * Logs the user in over GraphQL and answers the cookie of its http session.
	 */
	private String login(String username) {
		// The first Set-Cookie header is cut at its first semicolon to drop the attributes, e.g.
		// "name=value; Path=/" gives "name=value"; the seeded users' password is pwd12.
		return rest.postForEntity("/graphql", Map.of("query", "{ login(username: \"" + username
				+ "\", password: \"pwd12\") { sessionId } }"), String.class).getHeaders()
				.getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
	}

	/**
	 * A session of the server, logged in as the user, or not logged in where the user is null.
	 */
	private static WebSocketSession session(String username) {
		WebSocketSession session = mock(WebSocketSession.class);
		Map<String, Object> attributes = new HashMap<>();
		if (username != null) {
			// The handler reads the logged-in name from this security context attribute; without
			// it the session counts as not logged in.
			attributes.put("SPRING_SECURITY_CONTEXT",
					new SecurityContextImpl(new UsernamePasswordAuthenticationToken(username, "pwd12")));
		}
		when(session.getAttributes()).thenReturn(attributes);
		return session;
	}

	/**
	 * Logs the client in and registers it under its id, and waits for the echo of a message to itself, so that
	 * the server holds the registration before the test goes on.
	 */
	private Client register(String userId) throws Exception {
		Client client = new Client(login(userId));
		client.send("0", userId, "", "init");
		// A message to oneself comes back twice, once as receiver and once as the sender's echo,
		// so both copies are taken before returning.
		client.send("1", userId, userId, "self");
		assertThat(client.next()).isEqualTo(message("1", userId, userId, "self"));
		assertThat(client.next()).isEqualTo(message("1", userId, userId, "self"));
		return client;
	}

	@Test
	public void sendsPrivateMessagesToReceiverAndPublicMessagesToAll() throws Exception {
		ApplicationTest.awaitSeededUsers(userRepository);
		Client a = register("Test4");
		Client b = register("Test5");
		// c never logs in, yet it may still publish and receives public messages.
		Client c = new Client(null);

		a.send("1", "Test4", "Test5", "m1");
		String privateMessage = message("1", "Test4", "Test5", "m1");
		assertThat(b.next()).isEqualTo(privateMessage);
		assertThat(a.next()).isEqualTo(privateMessage);

		c.send("2", "C", "", "m2");
		String publicMessage = message("2", "C", "", "m2");
		// Each of the three queues gets the public message, the sender's included.
		assertThat(c.next()).isEqualTo(publicMessage);
		assertThat(a.next()).isEqualTo(publicMessage);
		assertThat(b.next()).isEqualTo(publicMessage);
	}

	@Test
	public void registersOnlyTheLoggedInUserAndForgetsClosedSessions() throws Exception {
		WebsocketHandler handler = new WebsocketHandler();
		WebSocketSession a = session("A");
		WebSocketSession other = session(null);
		handler.handleTextMessage(a, new TextMessage(message("0", "A", "", "init")));
		// A session without a security context may not claim id A, even though the message names A
		// as sender.
		assertThatThrownBy(() -> handler.handleTextMessage(other, new TextMessage(message("0", "A", "", "init"))))
				.isInstanceOf(IllegalArgumentException.class);

		TextMessage toA = new TextMessage(message("1", "B", "A", "m1"));
		// B's session never registered; the private message still reaches A, so only the receiver
		// needs to be registered.
		handler.handleTextMessage(session("B"), toA);
		verify(a).sendMessage(toA);
		verify(other, never()).sendMessage(any());

		// After the close the id A leads nowhere; never() checks only the new message, as a did
		// get the earlier one.
		handler.afterConnectionClosed(a, CloseStatus.NORMAL);
		TextMessage toClosed = new TextMessage(message("1", "B", "A", "m2"));
		handler.handleTextMessage(session("B"), toClosed);
		verify(a, never()).sendMessage(toClosed);
	}

	@Test
	public void sendsOneMessageAtATimeOnASession() throws Exception {
		WebsocketHandler handler = new WebsocketHandler();
		WebSocketSession receiver = session(null);
		when(receiver.isOpen()).thenReturn(true);
		AtomicInteger sending = new AtomicInteger();
		AtomicInteger overlaps = new AtomicInteger();
		// Each send takes 100 ms and counts the sends under way; a second one starting meanwhile
		// is recorded as an overlap.
		doAnswer(invocation -> {
			if (sending.incrementAndGet() > 1) {
				overlaps.incrementAndGet();
			}
			Thread.sleep(100);
			sending.decrementAndGet();
			return null;
		}).when(receiver).sendMessage(any());
		// Only opened, never registered under an id, so it is reached only through the public
		// messages below.
		handler.afterConnectionEstablished(receiver);

		Callable<Object> publish = () -> {
			handler.handleTextMessage(session(null), new TextMessage(message("2", "S", "", "m")));
			return null;
		};
		ExecutorService senders = Executors.newFixedThreadPool(2);
		// Two threads publish at once; invokeAll waits for both and get rethrows a publisher's
		// exception, so overlaps is read only after both sends end.
		for (Future<Object> sent : senders.invokeAll(List.of(publish, publish))) {
			sent.get();
		}
		senders.shutdown();
		assertThat(overlaps).hasValue(0);
	}
}
