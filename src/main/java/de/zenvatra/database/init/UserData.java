/*
 * Creates development users in bulk. init looks up the country with code "D" and the province with
 * code "S", then splits user creation across eight pool threads. Each thread builds twenty users
 * and saves them as one batch. Every user gets a vehicle with a plate whose personal code comes
 * from a shared PlateParser. The constructor's repositories serve the two lookups and the parser,
 * while the user repository arrives through init.
 */
package de.zenvatra.database.init;

import de.zenvatra.PlateParser;
import de.zenvatra.database.dao.CountryRepository;
import de.zenvatra.database.dao.ProvinceRepository;
import de.zenvatra.database.model.Country;
import de.zenvatra.database.model.Plate;
import de.zenvatra.database.model.Province;
import de.zenvatra.database.model.User;
import de.zenvatra.database.model.Vehicle;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Service for importing user only for develpoing.
 */
public class UserData implements InitData<User, String> {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private CountryRepository countryRepository;

    private ProvinceRepository provinceRepository;

    private PlateParser parser;

    /**
     * C-tor for initData
     * @param countryRepository the country repository
     * @param provinceRepository the province repository
     */
    public UserData(CountryRepository countryRepository, ProvinceRepository provinceRepository) {
        this.provinceRepository = provinceRepository;
        this.countryRepository = countryRepository;
        // The parser is built once and shared by all tasks, because each created user draws a
        // random personal code from it.
        parser = new PlateParser(countryRepository, provinceRepository);
    }

    @Override
    public void init(JpaRepository<User, String> repository) {
        logger.warn("creating userdata");
        Country country = countryRepository.findCountryByCode("D");
        Province province = provinceRepository.findProvinceByCode("S");
        // The pool size equals count, so each of the eight tasks can run on its own thread.
        ExecutorService executor = Executors.newFixedThreadPool(8);
        int count = 8;
        int subCount = 20;
        logger.error("Creating Entries: {}", count * subCount);
        for (int c = 0; c < count; c++) {
            // Task c starts at c * subCount, so the names never overlap: c = 3 yields Test60
            // through Test79, and together the tasks cover Test0 to Test159.
            executor.execute(new CreateUsersTask(subCount, country, province, repository, c * subCount));
        }
        // shutdown only stops new submissions and does not wait, so init can return while tasks
        // are still creating or saving users.
        executor.shutdown();
    }

    private class CreateUsersTask implements Runnable {

        private int count;
        private int start;
        private Country country;
        private Province province;
        private JpaRepository<User, String> repository;

        public CreateUsersTask(int count, Country country, Province province, JpaRepository<User, String> repository, int start) {
            this.count = count;
            this.start = start;
            this.country = country;
            this.province = province;
            this.repository = repository;
        }

        @Override
        public void run() {
            createUsers(count, country, province, repository, start);
        }
    }

    private void createUsers(int count, Country country, Province province, JpaRepository<User, String> repository, int startCount) {
        List<User> users = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            logger.error("Create User: {}", i);
            String personalCode = parser.getRandomPersonalCode();
            // Offsetting by startCount keeps usernames unique across tasks.
            User user = createUser("Test" + (startCount + i), country, province, personalCode);
            users.add(user);
        }
        logger.error("Saving");
        // Locking on the shared repository object makes the tasks' batch saves run one after
        // another instead of at the same time.
        synchronized (repository) {
            repository.saveAll(users);
        }
        logger.error("Saved");
    }

    private User createUser(String name, Country country, Province province, String code) {
        // The same name is passed as both of the first two constructor arguments.
        User user = new User(name, name, "test@test.de", "pwd12");
        Plate plate = new Plate(country, province, code);
        Vehicle vehicle = new Vehicle("Merceds", "C-Klasse", "Red");
        // Attaches the plate to the vehicle and the vehicle to the user, so the whole chain hangs
        // off the user that is later saved.
        vehicle.addPlate(plate);
        user.addVehicle(vehicle);
        return user;
    }
}
