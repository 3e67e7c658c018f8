/*
 * Runs one-round battles in the real Robocode engine and checks the robot's behaviour from
 * recorded turn snapshots and final results. One engine is shared by every test: it is built from
 * the robocode.home system property before all tests and closed after them. battle() resets the
 * shared turns and results, runs the battle to completion and leaves both for the test's
 * assertions. Robot indices follow the order of the robot list, and each RobotSetup places the
 * robot at the same position in that list. In every test, index 0 is the robot under test.
 */
package nl.elsavan.ehi1vsb1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * One-round battles in the real Robocode engine, on the home that the build lays out under target/.
 */
public class BattleTest {

	private static final String ROBOT = "nl.elsavan.ehi1vsb1.HTMLMachineLearning*";

	private static RobocodeEngine engine;
	private static List<ITurnSnapshot> turns;
	private static BattleResults[] results;

	@BeforeClass
	public static void startEngine() {
		engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
	}

	@AfterClass
	public static void closeEngine() {
		engine.close();
	}

	/** Runs one round, stopped after maxTurns, keeping every turn and the results by robot index. */
	private static void battle(final int maxTurns, String robots, RobotSetup... setups) {
		// Cleared first so a test never sees the previous battle's snapshots or results.
		turns = new ArrayList<>();
		results = null;
		BattleAdaptor listener = new BattleAdaptor() {
			@Override
			public void onTurnEnded(TurnEndedEvent e) {
				// Keeps at most maxTurns snapshots, and the first turn after that aborts the
				// battle. turns.get(t) is valid only below turns.size(), which can be smaller if
				// the battle ends first.
				if (turns.size() < maxTurns) {
					turns.add(e.getTurnSnapshot());
				} else {
					// false means it does not wait for the battle to end, since this runs inside
					// the battle's own turn event.
					engine.abortCurrentBattle(false);
				}
			}

			@Override
			public void onBattleCompleted(BattleCompletedEvent e) {
				results = e.getIndexedResults();
			}
		};
		engine.addBattleListener(listener);
		// One round on an 800 by 600 field with inactivity time 450, gun cooling rate 0.1, sentry
		// border 50 and names shown. The true argument makes runBattle wait until the battle is
		// over.
		engine.runBattle(new BattleSpecification(new BattlefieldSpecification(800, 600), 1, 450, 0.1, 50, false,
				engine.getLocalRepository(robots), setups), true);
		// Removed so listeners do not pile up on the shared engine from test to test.
		engine.removeBattleListener(listener);
	}

	private static IRobotSnapshot robot(int turn, int index) {
		return turns.get(turn).getRobots()[index];
	}

	/** Compass heading in degrees of the robot's body at that turn. */
	private static double heading(int turn, int index) {
		// Robocode body headings are radians clockwise from north, so this gives 0 for north and
		// 90 for east.
		return Math.toDegrees(robot(turn, index).getBodyHeading());
	}

	@Test
	public void scansTargetsAndDestroysSittingDuckWithBullets() {
		battle(3000, ROBOT + ",sample.SittingDuck", new RobotSetup(200.0, 300.0, 0.0), new RobotSetup(600.0, 400.0, 0.0));
		// SittingDuck starts with 100 energy, so 100 bullet damage means bullets alone killed it.
		// One first place means the robot won the round.
		assertEquals(100, results[0].getBulletDamage());
		assertEquals(1, results[0].getFirsts());
		// With no ally in the line of fire, the gun fires each time it has cooled down.
		List<Integer> shots = new ArrayList<>();
		Set<Integer> bullets = new HashSet<>();
		for (ITurnSnapshot turn : turns) {
			for (IBulletSnapshot bullet : turn.getBullets()) {
				// A bullet stays in the snapshots for several turns; the set records each id once,
				// at the first turn it appears.
				if (bullet.getOwnerIndex() == 0 && bullets.add(bullet.getBulletId())) shots.add(turn.getTurn());
			}
		}
		for (int i = 1; i < shots.size(); i++) {
			// A 16-turn gap means each shot's gun heat takes 16 cooling steps of 0.1 to clear.
			assertEquals("shot " + i, 16, shots.get(i) - shots.get(i - 1));
		}
	}

	@Test
	public void alliesNeverFireAtEachOther() {
		battle(150, ROBOT + "," + ROBOT, new RobotSetup(200.0, 300.0, 0.0), new RobotSetup(600.0, 300.0, 0.0));
		for (ITurnSnapshot turn : turns) {
			// No bullet from either robot appears in any of the recorded turns.
			assertEquals(0, turn.getBullets().length);
		}
	}

	@Test
	public void turnsOntoAnAxisBeforeDriving() {
		battle(30, ROBOT + ",sample.SittingDuck", new RobotSetup(400.0, 300.0, 30.0), new RobotSetup(700.0, 500.0, 0.0));
		int t = 0;
		while (robot(t, 0).getVelocity() == 0) t++;
		// At the first moving turn, the heading must be 0, 90, 180 or 270.
		assertEquals(0, heading(t, 0) % 90, 1e-6);
	}

	@Test
	public void turnsAwayFromANearWall() {
		battle(10, ROBOT + ",sample.SittingDuck", new RobotSetup(100.0, 300.0, 270.0), new RobotSetup(700.0, 500.0, 0.0));
		// The robot starts 100 from the left wall, facing west (270). A heading above 300 after
		// ten turns means it has turned away from the wall toward north.
		assertTrue(heading(9, 0) > 300);
	}

	@Test
	public void reversesBeforeTheTopWall() {
		// Faces north, 40 pixels below the top of the 600-high field.
		battle(30, ROBOT + ",sample.SittingDuck", new RobotSetup(400.0, 560.0, 0.0), new RobotSetup(400.0, 100.0, 0.0));
		for (int t = 0; t < turns.size(); t++) {
			// No recorded turn may show a wall collision.
			assertTrue("hit the wall on turn " + t, !robot(t, 0).getState().isHitWall());
		}
	}

	@Test
	public void nearestAllyRamsAWeakTarget() {
		// The duck is 250 from each ally (150 across and 200 up or down), so either ally may
		// become the rammer.
		battle(300, ROBOT + "," + ROBOT + ",sample.SittingDuck", new RobotSetup(400.0, 100.0, 0.0),
				new RobotSetup(400.0, 500.0, 180.0), new RobotSetup(550.0, 300.0, 0.0));
		int t = 0;
		int rammer = -1;
		// The loop's t++ runs after the turn that found the rammer, so t ends one turn past it.
		for (; rammer < 0 && t < turns.size(); t++) {
			for (int i = 0; i < 2; i++) {
				// Only indices 0 and 1 are allies; the rammer is the one whose output contains
				// "Sean: ".
				if (robot(t, i).getOutputStreamSnapshot().contains("Sean: ")) rammer = i;
			}
		}
		assertTrue("no robot started ramming", rammer >= 0);
		// The target must already be weak when ramming starts.
		assertTrue(robot(t, 2).getEnergy() < 35);
		boolean drivesAtDuck = false;
		for (; t < turns.size() && robot(t, 2).getState().isAlive(); t++) {
			IRobotSnapshot me = robot(t, rammer);
			// atan2(dx, dy) gives a compass bearing to the duck's fixed spot. From (400, 100) that
			// is atan2(150, 200), about 36.9 degrees.
			double bearing = Math.toDegrees(Math.atan2(550 - me.getX(), 300 - me.getY()));
			// Counts only forward driving within 3 degrees of that bearing, checked until the duck
			// dies or the turns run out.
			drivesAtDuck |= me.getVelocity() > 0 && Math.abs(Util.getSmallestAngleDegrees(heading(t, rammer) - bearing)) < 3;
		}
		assertTrue(drivesAtDuck);
	}
}
