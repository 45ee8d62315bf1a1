/*
 * Keeps one process-wide scheduler for network requests. addTask ignores duplicates, queues the
 * request in a pending list according to its add mode, and then calls checkTasks. checkTasks moves
 * pending requests into one of three running lists by type and starts each accepted one as a
 * QTasks. When a running task finishes, onTaskComplete removes it from its list and runs
 * checkTasks again, so waiting requests can start. The cancel methods drop pending entries under
 * the queue lock, then ask the running lists to stop matching tasks.
 */
package com.brilatix.photostudio.net;

import com.brilatix.photostudio.constants.MainConstants;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * ClassName:NetworkManager <br/>
 * Function: 网络请求管理类
 */
public class NetworkManager implements TaskListener {
	public static NetworkManager singleInstance = null;

	/**
	 * Requests not yet accepted by a running list. Every method that changes or walks it holds its
	 * monitor.
	 */
	private LinkedList<NetworkTask> listSequence = new LinkedList<NetworkTask>();
	/**
	 * Running tasks, one list per request type. removeCurrentTask and checkTasks pick the list
	 * from the param's type.
	 */
	private TaskList listTaskData = new TaskList();
	private TaskList listTaskImage = new TaskList();
	private TaskList listTaskControl = new TaskList();

	public static NetworkManager getInstance() {
		if (singleInstance == null)
			singleInstance = new NetworkManager();
		return singleInstance;
	}

	private void removeCurrentTask(NetworkTask netTask) {
		switch (netTask.param.type) {
		case IMAGE:
			listTaskImage.removeTask(netTask);
			break;
		case DATA:
			listTaskData.removeTask(netTask);
			break;
		case CONTROL:
			listTaskControl.removeTask(netTask);
			break;
		default:
			break;
		}
	}

	/**
	 * Type ALL skips the running-list branches of cancelTaskByType, so only the pending queue is
	 * cleared. Dropping the singleton makes the next getInstance build a new manager.
	 */
	public void destroy() {
		if (singleInstance != null)
			singleInstance.cancelTaskByType(MainConstants.NET_TASK_TYPE.ALL);
		singleInstance = null;
	}

	/**
	 * Tries every pending task in queue order. A task whose running list accepts it is removed
	 * from the queue and started. A refused task stays queued until the next call, which
	 * onTaskComplete and onTaskCancel trigger.
	 */
	public void checkTasks() {
		if (listSequence.size() == 0)
			return;
		synchronized (listSequence) {
			Iterator<NetworkTask> it = listSequence.iterator();
			while (it.hasNext()) {
				NetworkTask nt = it.next();
				QTasks task = new QTasks(this, nt);
				boolean flag = false;
				switch (nt.param.type) {
				case IMAGE:
					flag = listTaskImage.addTask(task);
					break;
				case DATA:
					flag = listTaskData.addTask(task);
					break;
				case CONTROL:
					flag = listTaskControl.addTask(task);
					break;
				default:
					break;
				}
				if (flag) {
					it.remove();
					// QTasks.doInBackground ignores this Integer argument.
					task.execute(0);
				}
			}
		}
	}

	/**
	 * A request with the same key and type as a pending or running one is silently ignored. In the
	 * queue, url and urlSource are each compared case-insensitively, and only when the new value
	 * is non-empty. Among running tasks, IMAGE compares url, while DATA and CONTROL compare
	 * urlSource. For example, two IMAGE requests with key 5 whose URLs differ only in letter case
	 * count as the same.
	 */
	public void addTask(NetworkParam param) {

		synchronized (listSequence) {
			Iterator<NetworkTask> it = listSequence.iterator();
			while (it.hasNext()) {
				NetworkTask nt = it.next();
				NetworkParam tmp = nt.param;
				if (tmp.key == param.key && tmp.type == param.type) {
					if (param.url.length() > 0) {
						if (tmp.url.equalsIgnoreCase(param.url))
							return;
					}
					if (param.urlSource.length() > 0) {
						if (tmp.urlSource.equalsIgnoreCase(param.urlSource))
							return;
					}
				}
			}
			// Each break sits inside its synchronized block but still ends the switch, so the
			// cases do not fall through.
			switch (param.type) {
			case IMAGE:
				synchronized (listTaskImage) {
					for (int i = 0; i < listTaskImage.size(); i++) {
						NetworkParam tmp = listTaskImage.get(i)
								.getNetworkParam();
						if (tmp.key == param.key && tmp.type == param.type) {
							if (tmp.url.equalsIgnoreCase(param.url))
								return;
						}
					}
					break;
				}
			case DATA:
				synchronized (listTaskData) {
					for (int i = 0; i < listTaskData.size(); i++) {
						NetworkParam tmp = listTaskData.get(i)
								.getNetworkParam();
						if (tmp.key == param.key && tmp.type == param.type) {
							if (tmp.urlSource
									.equalsIgnoreCase(param.urlSource))
								return;
						}
					}
					break;
				}
			case CONTROL:
				synchronized (listTaskControl) {
					for (int i = 0; i < listTaskControl.size(); i++) {
						NetworkParam tmp = listTaskControl.get(i)
								.getNetworkParam();
						if (tmp.key == param.key && tmp.type == param.type) {
							if (tmp.urlSource
									.equalsIgnoreCase(param.urlSource))
								return;
						}
					}
					break;
				}
			default:
				break;
			}

			NetworkTask task = new NetworkTask(param);
			// ADD_CANCELPRE empties only the pending queue; tasks already running keep going. An
			// addType outside these three cases means the task is never queued.
			switch (param.addType) {
			case ADD_ONORDER:
				listSequence.add(task);
				break;
			case ADD_INSERT2HEAD:
				listSequence.add(0, task);
				break;
			case ADD_CANCELPRE:
				listSequence.clear();
				listSequence.add(0, task);
				break;
			default:
				break;
			}
		}
		// Called after the lock is released; checkTasks takes the queue lock again itself.
		checkTasks();
	}

	/**
	 * CONTROL tasks are never cancelled by type. Running tasks are stopped only for DATA or IMAGE;
	 * ALL clears just the pending queue.
	 */
	public void cancelTaskByType(MainConstants.NET_TASK_TYPE type) {
		if (type == MainConstants.NET_TASK_TYPE.CONTROL)
			return;
		synchronized (listSequence) {
			if (type == MainConstants.NET_TASK_TYPE.ALL)
				listSequence.clear();
			else {
				Iterator<NetworkTask> it = listSequence.iterator();
				while (it.hasNext()) {
					NetworkTask task = it.next();
					if (task.param.type == type)
						it.remove();
				}
			}
		}
		if (type == MainConstants.NET_TASK_TYPE.DATA) {
			listTaskData.removeAllTask();
		}
		if (type == MainConstants.NET_TASK_TYPE.IMAGE) {
			listTaskImage.removeAllTask();
		}
	}

	public void cancelTask(NetworkParam param) {
		if (param.type == MainConstants.NET_TASK_TYPE.CONTROL)
			return;
		synchronized (listSequence) {
			Iterator<NetworkTask> it = listSequence.iterator();
			while (it.hasNext()) {
				NetworkTask task = it.next();
				// NetworkParam does not override equals, so only the very same param instance
				// matches.
				if (param.equals(task.param))
					it.remove();
			}
		}
		if (param.type == MainConstants.NET_TASK_TYPE.DATA) {
			listTaskData.removeTask(param);
		}
		if (param.type == MainConstants.NET_TASK_TYPE.IMAGE) {
			listTaskImage.removeTask(param);
		}
	}

	/**
	 * Matches pending requests whose url or urlSource equals the string exactly, case included. It
	 * then asks all three running lists, control included, to drop matches.
	 */
	public void cancelTaskByUrl(String url) {
		synchronized (listSequence) {
			Iterator<NetworkTask> it = listSequence.iterator();
			while (it.hasNext()) {
				NetworkTask task = it.next();
				if (url.equals(task.param.url)
						|| url.equals(task.param.urlSource))
					it.remove();
			}
		}
		listTaskImage.removeTaskByUrl(url);
		listTaskControl.removeTaskByUrl(url);
		listTaskData.removeTaskByUrl(url);
	}

	@Override
	public void onTaskCancel(NetworkTask task) {
		removeCurrentTask(task);
		// Runs after the removal so the freed slot can go to a queued task.
		checkTasks();
	}

	@Override
	public void onTaskComplete(NetworkTask task) {
		removeCurrentTask(task);
		checkTasks();
	}

}
