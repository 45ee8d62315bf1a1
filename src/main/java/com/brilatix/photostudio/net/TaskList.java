/*
 * Keeps a capped queue of QTasks, and every method that changes it locks on the list itself.
 * addTask places a task by its param's addType. The remove methods walk the list with an iterator
 * and drop matching entries, and all of them except removeTask(NetworkTask) call cancel on each
 * task they drop. getTasks, size and get read the list without taking that lock.
 */
package com.brilatix.photostudio.net;

import com.brilatix.photostudio.constants.MainConstants;

import java.util.Iterator;
import java.util.LinkedList;

public final class TaskList{
	
	private LinkedList<QTasks> taskList = new LinkedList<QTasks>();
	/**
	 * Static, so every TaskList shares one cap, and each constructor call reloads it from
	 * MainConstants.
	 */
	private static int maxCount = MainConstants.NET_MAXTASK_COUNT;
	
	public TaskList(){
		maxCount = MainConstants.NET_MAXTASK_COUNT;
	}
	
	/**
	 * Returns false when the list already holds maxCount tasks or the addType is not handled, so
	 * with a cap of 3 and 3 queued, ADD_ONORDER fails. ADD_CANCELPRE ignores the cap: it cancels
	 * and clears everything, which leaves the new task alone in the list.
	 */
	boolean addTask(QTasks task){
		synchronized (taskList){
			switch (task.networkTask.param.addType) {
			case ADD_ONORDER:
				if(taskList.size() < maxCount){
					taskList.add(task);
				}else{
					return false;
				}
				break;
			case ADD_INSERT2HEAD:		
				if(taskList.size() < maxCount){
					taskList.add(0, task);
				}else{
					return false;
				}
				break;
			case ADD_CANCELPRE:
				Iterator<QTasks> it = taskList.iterator();  
				QTasks qtask;
				while (it.hasNext()) {  
					qtask = it.next();  
					qtask.cancel();
					it.remove();  
				}
				taskList.add(task);
				break;
			default:
				return false;
			}
		}
		return true;
	}

	public LinkedList<QTasks> getTasks(){
		return taskList;
	}

	/**
	 * Matches by NetworkTask.equals and removes every match without cancelling it.
	 */
	void removeTask(NetworkTask networkTask){
		synchronized (taskList){
			NetworkTask task;
			QTasks qtask;
			Iterator<QTasks> it = taskList.iterator();  
			while (it.hasNext()) {  
				qtask = it.next();  
				task = qtask.networkTask;
				if(task.equals(networkTask)){				
					it.remove();  
				}
			}  
		}
	}
	
	public int size(){
		return taskList.size();
	}
	
	public QTasks get(int i){
		return taskList.get(i);
	}
	
	public void removeAllTask(){
		synchronized (taskList) {
			QTasks task;
			Iterator<QTasks> it = taskList.iterator();  
			while (it.hasNext()) {  
				task = it.next();  
				task.cancel();
				it.remove();  
			}  
		}    
	}
	
	public void removeTask(NetworkParam param){
		synchronized (taskList) {
			NetworkTask task;
			QTasks qtask;
			Iterator<QTasks> it = taskList.iterator();  
			while (it.hasNext()) {  
				qtask = it.next();  
				task = qtask.networkTask;
				if(task.param.equals(param)){	
					qtask.cancel();
					it.remove();  
				}
			}  
		}    
	}
	
	/**
	 * url must be non-null, because equals is called on it; a task matches when either its url or
	 * its urlSource equals it.
	 */
	public void removeTaskByUrl(String url){
		synchronized (taskList) {
			NetworkTask task;
			QTasks qtask;
			Iterator<QTasks> it = taskList.iterator();  
			while (it.hasNext()) {  
				qtask = it.next();  
				task = qtask.networkTask;
				if(url.equals(task.param.url) ||url.equals(task.param.urlSource)){	
					qtask.cancel();
					it.remove();  
				}
			}  
		}    
	}
	
}
