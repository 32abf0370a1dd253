/*
 * Starts the full service on a random port and checks what the startup runner seeded; its static
 * wait helper is shared with the chat and GraphQL tests, which rely on the same seeded users.
 */
package de.zenvatra;

import static org.assertj.core.api.Assertions.assertThat;

import de.zenvatra.database.dao.CountryRepository;
import de.zenvatra.database.dao.ProvinceRepository;
import de.zenvatra.database.dao.UserRepository;
import de.zenvatra.database.model.Plate;
import de.zenvatra.database.model.User;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Starts the service and checks the seed data written at start.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ApplicationTest {

	@Autowired
	private CountryRepository countryRepository;
	@Autowired
	private ProvinceRepository provinceRepository;
	@Autowired
	private UserRepository userRepository;

	/**
	 * Waits until the 160 users that are seeded in the background are saved.
	 */
	public static void awaitSeededUsers(UserRepository userRepository) throws InterruptedException {
		// Polls every 100 ms for at most 600 rounds, about 60 seconds; if 160 is never reached it
		// returns quietly and the caller's count assertions fail.
		for (int i = 0; i < 600 && userRepository.count() < 160; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void seedsAndLoadsPlatesWithParser() throws InterruptedException {
		awaitSeededUsers(userRepository);

		assertThat(countryRepository.count()).isEqualTo(47);
		assertThat(provinceRepository.count()).isEqualTo(709);
		assertThat(userRepository.findAll()).filteredOn(user -> user.getId().startsWith("Test")).hasSize(160);
		User user = userRepository.findById("Test0").get();
		Plate plate = user.getVehicles().iterator().next().getPlates().iterator().next();
		// The first plate of the first vehicle must read D, S, one or two capitals and one to four
		// digits, e.g. D-S-AB-123.
		assertThat(plate.getPlateCode()).matches("D-S-[A-Z]{1,2}-[0-9]{1,4}");
	}
}
