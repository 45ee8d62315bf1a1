/*
 * Checks NetworkManager's request queue. A test executor only records the tasks, so each test
 * chooses when a started request runs. Results come back to a main-looper handler as message 1001.
 * The tests cover the limit of three running data requests, dropping of duplicates, cancelling,
 * and ADD_CANCELPRE replacing earlier requests. setUp clears the singleton so that each test gets
 * a fresh manager.
 */
package com.brilatix.photostudio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.result.CityListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Tasks are held by a test executor, so the test decides when each started request runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
	/**
	 * Runnables handed to the executor, in the order the manager started them.
	 */
	private final List<Runnable> started = new ArrayList<Runnable>();
	/**
	 * Params whose results arrived, in order of delivery.
	 */
	private final List<NetworkParam> delivered = new ArrayList<NetworkParam>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 1001 is the success message; all other codes are ignored here.
			if (msg.what == 1001) {
				delivered.add((NetworkParam) msg.obj);
			}
		}
	};
	private NetworkManager manager;

	@Before
	public void setUp() {
		// Without clearing the singleton, running and queued requests from an earlier test would
		// carry over.
		NetworkManager.singleInstance = null;
		manager = NetworkManager.getInstance();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				started.add(command);
			}
		});
	}

	/**
	 * Each n gives a distinct url, so two calls with the same n make duplicate requests.
	 */
	private NetworkParam cities(int n) {
		NetworkParam param = new NetworkParam(handler);
		param.key = MainConstants.SERVICE_TYPE_CITY_LIST;
		param.type = MainConstants.NET_TASK_TYPE.DATA;
		param.url = "cities?n=" + n;
		param.urlSource = param.url;
		return param;
	}

	/** Runs started requests, and those they start in turn, until none is left. */
	private void runAll() {
		// started.size() is read again on every pass, so tasks started by a finishing one also run
		// in this loop. Idling the main looper delivers each result and lets the manager start
		// queued requests.
		for (int i = 0; i < started.size(); i++) {
			started.get(i).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void runsThreeRequestsOfATypeAtOnceAndStartsQueuedOnesAsOthersFinish() {
		for (int i = 0; i < 4; i++) {
			manager.addTask(cities(i));
		}
		NetworkParam image = new NetworkParam(handler);
		image.type = MainConstants.NET_TASK_TYPE.IMAGE;
		image.url = "http://studio.example:8083/images/logo1.png";
		image.urlSource = "images/logo1.png";
		manager.addTask(image);
		// The count is 4: three data requests plus the image. The fourth data request waits
		// because the image counts toward a different type.
		assertEquals(4, started.size());

		started.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Finishing one data request starts the queued fourth, which makes 5.
		assertEquals(5, started.size());
		assertEquals("cities?n=0", delivered.get(0).url);
		assertTrue(delivered.get(0).result instanceof CityListResult);
	}

	@Test
	public void dropsARequestThatIsAlreadyRunningOrQueued() {
		for (int i = 0; i < 4; i++) {
			manager.addTask(cities(i));
		}
		// These duplicate one running request (n=1) and one queued request (n=3). Both are
		// dropped, so 4 are started and 4 delivered.
		manager.addTask(cities(1));
		manager.addTask(cities(3));
		runAll();
		assertEquals(4, started.size());
		assertEquals(4, delivered.size());
	}

	@Test
	public void cancelledRequestsDeliverNothing() {
		NetworkParam[] params = new NetworkParam[4];
		for (int i = 0; i < 4; i++) {
			manager.addTask(params[i] = cities(i));
		}
		// Request 0 is running and request 3 is queued. The queued one never starts, so 3 are
		// started; request 0 still runs but delivers nothing, which leaves 2.
		manager.cancelTask(params[0]);
		manager.cancelTask(params[3]);
		runAll();
		assertEquals(3, started.size());
		assertEquals(2, delivered.size());

		// cities(5) gets a free slot. Cancelling the data type drops it before delivery, so the
		// count stays 2.
		manager.addTask(cities(5));
		manager.cancelTaskByType(MainConstants.NET_TASK_TYPE.DATA);
		runAll();
		assertEquals(2, delivered.size());
	}

	@Test
	public void aCancelPreviousRequestReplacesTheRunningAndQueuedOnes() {
		for (int i = 0; i < 5; i++) {
			manager.addTask(cities(i));
		}
		NetworkParam latest = cities(9);
		// Five earlier requests are pending: three running and two queued. ADD_CANCELPRE cancels
		// them all, so only the latest delivers.
		latest.addType = MainConstants.NET_ADD_TYPE.ADD_CANCELPRE;
		manager.addTask(latest);
		runAll();
		assertEquals(1, delivered.size());
		assertEquals(latest, delivered.get(0));
	}
}
