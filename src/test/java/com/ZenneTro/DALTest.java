/*
 * Checks the DAL data layer against the stub servers. Users are registered once for the class
 * before any test runs. Lookups of an unknown or empty email return null. A created ride comes
 * back with the driver's name and phone, and with the riders' names in the same order as the
 * emails stored on it.
 */
package com.ZenneTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZenneTro.aws.DAL;
import com.ZenneTro.lib.ride;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DALTest {
	/**
	 * Stubs.RUN is part of this address, and the second test reads this driver's rides at get(0)
	 * expecting the ride it just created.
	 */
	static final String DRIVER = "edu" + Stubs.RUN + "@company.example";

	@BeforeClass
	public static void servers() throws Exception {
		// The servers are started first, because the three user registrations after it write to
		// them.
		Stubs.servers();
		Stubs.user(DRIVER, "Edu", "81 5555-0005");
		Stubs.user("ana@company.example", "Ana", "81 5555-0001");
		Stubs.user("bia@company.example", "Bia", "81 5555-0002");
	}

	@Test
	public void unknownOrEmptyUsersAreNotFound() {
		assertNull(new DAL().retrieveUser("nobody" + Stubs.RUN + "@company.example"));
		// An empty email is a not-found case that returns null.
		assertNull(new DAL().retrieveUser(""));
	}

	@Test
	public void ridesComeBackWithTheDriverAndTheRidersNamesInOrder() {
		DAL dal = new DAL();
		// The arguments are read back below in this order. The date "2031-07-09T00:00:00.000Z"
		// comes back as "09-07-2031". The third argument comes back as destino, the fourth as
		// origem, the sixth as cidadeDestino, and the empty eighth as bairroOrigem.
		dal.createRide(DRIVER, "2031-07-09T00:00:00.000Z", "18:00", "Centro", "Boa Viagem", "Recife", "Olinda", "", "Sé", "4");
		ride created = dal.retrieveRides(DRIVER).get(0);
		String id = String.valueOf(created.getId());
		assertTrue(created.getEmailRiders().isEmpty());
		assertTrue(created.getNomeRiders().isEmpty());

		// The riders are given Bia first, and the names must follow that order rather than the
		// order of registration.
		dal.updateRide(id, DRIVER, List.of("bia@company.example", "ana@company.example"));
		ride r = dal.retrieveRide(DRIVER, id);
		assertEquals(List.of("Bia", "Ana"), r.getNomeRiders());
		assertEquals(List.of("bia@company.example", "ana@company.example"), r.getEmailRiders());
		// The trailing "|" is the empty bairroOrigem, joined as the last field.
		assertEquals("Edu|81 5555-0005|09-07-2031|Centro|Boa Viagem|Olinda|", String.join("|", r.getDriverNome(),
				r.getDriverFone(), r.getData(), r.getDestino(), r.getOrigem(), r.getCidadeDestino(), r.getBairroOrigem()));
	}
}
