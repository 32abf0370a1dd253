/*
 * Posts GraphQL queries to /graphql of the running service and checks registration, login,
 * existence checks, listing, plate search, code lookups, profile updates, deletion and bonds. Each
 * query is a plain string sent as a map under the key query; data() fails on any error and returns
 * the data node, and error() returns the first error message. Some tests write entities straight
 * through the repositories and read them back through the API. The tests share one seeded
 * database, so each registers its own username and counts are compared against the repository
 * instead of fixed numbers.
 */
package de.zenvatra.graphql;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import de.zenvatra.ApplicationTest;
import de.zenvatra.database.dao.BondRepository;
import de.zenvatra.database.dao.CountryRepository;
import de.zenvatra.database.dao.ProvinceRepository;
import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.model.Bond;
import de.zenvatra.database.model.Plate;
import de.zenvatra.database.model.User;
import de.zenvatra.database.model.Vehicle;
import de.zenvatra.security.UserDetailsServiceImpl;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.security.core.GrantedAuthority;

/**
 * Calls the GraphQL API of the started service as a client does: POST /graphql.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class GraphQLApiTest {

	@Autowired
	private TestRestTemplate rest;
	@Autowired
	private UserRepository userRepository;
	@Autowired
	private CountryRepository countryRepository;
	@Autowired
	private ProvinceRepository provinceRepository;
	@Autowired
	private BondRepository bondRepository;
	@Autowired
	private UserDetailsServiceImpl userDetailsService;

	/**
	 * Runs before every test because users are seeded in the background and several tests count
	 * them or log in as them.
	 */
	@BeforeEach
	public void awaitSeed() throws InterruptedException {
		ApplicationTest.awaitSeededUsers(userRepository);
	}

	private JsonNode query(String query) {
		return rest.postForObject("/graphql", Map.of("query", query), JsonNode.class);
	}

	private JsonNode data(String query) {
		JsonNode result = query(query);
		// The whole response becomes the assertion's description, so a failing query reports its
		// errors.
		assertThat(result.path("errors").isMissingNode()).as(result.toString()).isTrue();
		return result.get("data");
	}

	private String error(String query) {
		// Only the first error is read; its message may carry a prefix, which is why callers match
		// with endsWith or contains.
		return query(query).get("errors").get(0).get("message").asText();
	}

	private void saveUserWithPlate(String username, String personalCode) {
		// The username doubles as the id, and the account gets the password secret123, hashed by
		// the constructor.
		User user = new User(username, username, username + "@zenvatra.de", "secret123");
		Vehicle vehicle = new Vehicle("VW", "Golf", "Blue");
		// Country D and province S come from the seed; with personal part XY-789 the plate reads
		// D-S-XY-789 through the API.
		vehicle.addPlate(new Plate(countryRepository.findCountryByCode("D"),
				provinceRepository.findProvinceByCode("S"), personalCode));
		user.addVehicle(vehicle);
		// One save stores the vehicle and its plate too, through the cascades on User and Vehicle.
		userRepository.save(user);
	}

	private void register(String username, String email) {
		data("mutation { register(username: \"" + username + "\", email: \"" + email
				+ "\", password: \"secret123\") { id } }");
	}

	@Test
	public void registersUsersAndRefusesInvalidOnes() {
		JsonNode user = data("mutation { register(username: \"anna\", email: \"anna@zenvatra.de\", "
				+ "password: \"secret123\") { username email vehicles { brand } } }").get("register");
		assertThat(user.get("username").asText()).isEqualTo("anna");
		assertThat(user.get("email").asText()).isEqualTo("anna@zenvatra.de");
		// A freshly registered user already holds one vehicle.
		assertThat(user.get("vehicles")).hasSize(1);
		assertThat(data("{ doesUserExist(username: \"anna\") }").get("doesUserExist").asBoolean()).isTrue();

		// The same username with a new email is refused.
		assertThat(error("mutation { register(username: \"anna\", email: \"other@zenvatra.de\", "
				+ "password: \"secret123\") { id } }")).endsWith("Username or Email already exits.");
		// An empty username is refused.
		assertThat(error("mutation { register(username: \"\", email: \"empty@zenvatra.de\", "
				+ "password: \"secret123\") { id } }")).endsWith("Username should not be empty.");
		// pwd has three characters and is refused as too small; the next check shows the failed
		// registration stored nothing.
		assertThat(error("mutation { register(username: \"short\", email: \"short@zenvatra.de\", "
				+ "password: \"pwd\") { id } }")).contains(": Password too small.");
		assertThat(data("{ doesUserExist(username: \"short\") }").get("doesUserExist").asBoolean()).isFalse();
	}

	@Test
	public void logsInWithTheRightPasswordOnly() {
		JsonNode session = data("{ login(username: \"Test1\", password: \"pwd12\") "
				+ "{ username sessionId person { username } } }").get("login");
		assertThat(session.get("username").asText()).isEqualTo("Test1");
		// The login answer holds a non-empty session id and the full user under person.
		assertThat(session.get("sessionId").asText()).isNotEmpty();
		assertThat(session.get("person").get("username").asText()).isEqualTo("Test1");

		// A wrong password and an unknown username give the same message.
		assertThat(error("{ login(username: \"Test1\", password: \"pwd13\") { sessionId } }"))
				.endsWith("Password not valid");
		assertThat(error("{ login(username: \"nobody\", password: \"pwd12\") { sessionId } }"))
				.endsWith("Password not valid");
		// The roles come back with the ROLE_ prefix added by Spring Security's builder.
		assertThat(userDetailsService.loadUserByUsername("Test1").getAuthorities())
				.extracting(GrantedAuthority::getAuthority).containsExactlyInAnyOrder("ROLE_USER", "ROLE_ANONYM");
	}

	@Test
	public void tellsWhetherUsernameOrEmailExists() {
		register("ben", "ben@zenvatra.de");
		// Aliases let one request ask the same field twice with different arguments.
		JsonNode data = data("{ known: doesUserExist(username: \"ben\") unknown: doesUserExist(username: \"nobody\") "
				+ "knownEmail: doesUserEmailExist(email: \"ben@zenvatra.de\") "
				+ "unknownEmail: doesUserEmailExist(email: \"nobody@zenvatra.de\") }");
		assertThat(data.get("known").asBoolean()).isTrue();
		assertThat(data.get("unknown").asBoolean()).isFalse();
		assertThat(data.get("knownEmail").asBoolean()).isTrue();
		assertThat(data.get("unknownEmail").asBoolean()).isFalse();
	}

	@Test
	public void listsAndCountsUsers() {
		JsonNode data = data("{ users { username } countUsers }");
		// At least the 160 seeded users plus those other tests registered in the shared database;
		// the API count must equal the repository's.
		assertThat(data.get("countUsers").asLong()).isEqualTo(userRepository.count()).isGreaterThanOrEqualTo(160);
		assertThat(data.get("users")).hasSize(data.get("countUsers").asInt());
	}

	@Test
	public void searchesUsersByPlateCode() {
		saveUserWithPlate("searched", "XY-789");

		JsonNode found = data("{ search(plateCode: \"D-S-XY-789\") { username vehicles { plates { plateCode } } } }")
				.get("search");
		// The search answers ten users with the exact match first.
		assertThat(found).hasSize(10);
		assertThat(found.get(0).get("username").asText()).isEqualTo("searched");
		assertThat(found.get(0).findValue("plateCode").asText()).isEqualTo("D-S-XY-789");

		// An extra hyphen in the personal part is a format error, while an unknown country XX
		// passes the format check and finds nobody.
		assertThat(error("{ search(plateCode: \"D-S-XY-7-89\") { username } }")).contains("No Valid PlateCode Format");
		assertThat(data("{ search(plateCode: \"XX-S-AB-1\") { username } }").get("search")).isEmpty();
	}

	@Test
	public void findsCountriesAndProvincesByCode() {
		// Codes may contain umlauts, as AÖ; unknown codes answer null objects and false rather
		// than errors.
		JsonNode data = data("{ country(code: \"D\") { name } doesCountryExist(code: \"D\") "
				+ "province(code: \"AÖ\") { name state } doesProvinceExist(code: \"AÖ\") "
				+ "unknownCountry: country(code: \"XX\") { name } noCountry: doesCountryExist(code: \"XX\") "
				+ "unknownProvince: province(code: \"XX\") { name } noProvince: doesProvinceExist(code: \"XX\") }");
		assertThat(data.get("country").get("name").asText()).isEqualTo("Deutschland");
		assertThat(data.get("doesCountryExist").asBoolean()).isTrue();
		assertThat(data.get("province").get("name").asText()).isEqualTo("Landkreis Altötting");
		assertThat(data.get("province").get("state").asText()).isEqualTo("Bayern");
		assertThat(data.get("doesProvinceExist").asBoolean()).isTrue();
		assertThat(data.get("unknownCountry").isNull()).isTrue();
		assertThat(data.get("noCountry").asBoolean()).isFalse();
		assertThat(data.get("unknownProvince").isNull()).isTrue();
		assertThat(data.get("noProvince").asBoolean()).isFalse();
	}

	@Test
	public void answersVehiclesAndUsersOfAPlateAndAllUsersForRegion() {
		saveUserWithPlate("plated", "PQR-4711");
		JsonNode data = data("{ vehicleByPlate(plate: \"D-S-PQR-4711\") { brand } personByPlate(plate: \"D-S-PQR-4711\") "
				+ "{ username } personsByRegion(region: \"S\") { username } }");
		// Each plate lookup answers a list; here both hold the one saved match.
		assertThat(data.get("vehicleByPlate")).hasSize(1);
		assertThat(data.get("vehicleByPlate").get(0).get("brand").asText()).isEqualTo("VW");
		assertThat(data.get("personByPlate")).hasSize(1);
		assertThat(data.get("personByPlate").get(0).get("username").asText()).isEqualTo("plated");
		// Region S answers as many users as the repository holds.
		assertThat(data.get("personsByRegion")).hasSize((int) userRepository.count());
	}

	@Test
	public void updatesTheStoredProfile() {
		register("clara", "clara@zenvatra.de");
		// Both mutations go in one request; GraphQL runs mutation fields one after the other.
		JsonNode data = data("mutation { updateProfilePicture(username: \"clara\", picture: \"clara.png\") { picture } "
				+ "updateEmail(username: \"clara\", email: \"clara@example.org\") { email } }");
		assertThat(data.get("updateProfilePicture").get("picture").asText()).isEqualTo("clara.png");
		assertThat(data.get("updateEmail").get("email").asText()).isEqualTo("clara@example.org");
		data = data("mutation { updateFirstName(username: \"clara\", firstName: \"Clara\") { username firstName } }");
		assertThat(data.get("updateFirstName").get("firstName").asText()).isEqualTo("Clara");
		data = data("mutation { updatLastName(username: \"clara\", lastName: \"Berg\") { username lastName } }");
		assertThat(data.get("updatLastName").get("lastName").asText()).isEqualTo("Berg");
		assertThat(data.get("updatLastName").get("username").asText()).isEqualTo("clara");

		// Registration stored the username as id, so findById finds the row and shows that all
		// updates were persisted.
		User stored = userRepository.findById("clara").get();
		assertThat(stored.getPicture()).isEqualTo("clara.png");
		assertThat(stored.getEmail()).isEqualTo("clara@example.org");
		assertThat(stored.getUsername()).isEqualTo("clara");
		assertThat(stored.getFirstName()).isEqualTo("Clara");
		assertThat(stored.getLastName()).isEqualTo("Berg");

		// An update for an unknown user answers an error rather than null.
		assertThat(error("mutation { updateEmail(username: \"nobody\", email: \"x@zenvatra.de\") { email } }"))
				.endsWith("Update not successfull");
	}

	@Test
	public void deletesUsers() {
		register("dora", "dora@zenvatra.de");
		assertThat(data("mutation { delete(id: \"dora\") }").get("delete").asBoolean()).isTrue();
		assertThat(data("{ doesUserExist(username: \"dora\") }").get("doesUserExist").asBoolean()).isFalse();
	}

	@Test
	public void answersAcceptedAndRequestedBondsOfUsers() {
		// The bond gets id 1 by hand, is deleted at the end, and links Test2 as requester with
		// Test3 as accepter.
		Bond bond = new Bond();
		bond.setId(1);
		bond.setOpen(true);
		bond.setRequestedByUser(userRepository.findByUsername("Test2"));
		bond.setAcceptedByUser(userRepository.findByUsername("Test3"));
		bondRepository.save(bond);

		JsonNode users = data("{ users { username acceptedBonds { id requestedUsername acceptedUsername } "
				+ "requestedBonds { id open } } }").get("users");
		JsonNode requester = null;
		JsonNode accepter = null;
		// The order of users is not relied on; the two are picked out by username.
		for (JsonNode user : users) {
			if (user.get("username").asText().equals("Test2")) {
				requester = user;
			} else if (user.get("username").asText().equals("Test3")) {
				accepter = user;
			}
		}
		// Each side sees the bond only in its own list: requested for Test2, accepted for Test3.
		assertThat(requester.get("requestedBonds")).hasSize(1);
		assertThat(requester.get("requestedBonds").get(0).get("open").asBoolean()).isTrue();
		assertThat(requester.get("acceptedBonds")).isEmpty();
		assertThat(accepter.get("acceptedBonds")).hasSize(1);
		assertThat(accepter.get("acceptedBonds").get(0).get("requestedUsername").asText()).isEqualTo("Test2");
		assertThat(accepter.get("requestedBonds")).isEmpty();

		// Deleting the bond must leave both users it links in place.
		bondRepository.deleteById(1L);
		assertThat(userRepository.findByUsername("Test2")).isNotNull();
		assertThat(userRepository.findByUsername("Test3")).isNotNull();
	}
}
