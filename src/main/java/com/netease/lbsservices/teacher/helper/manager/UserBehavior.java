/*
 * Reports user actions in two ways: uploadUserdata queues an HTTP upload of type and id on a
 * thread pool, and ClickEvent sends one key/value attribute as a "click" tracking event.
 */
package com.netease.lbsservices.teacher.helper.manager;

import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

public class UserBehavior {
	public static void uploadUserdata(final String type,final String id){ 
		// The catch covers only queuing the task, so an upload that cannot be queued is silently
		// dropped.
		try{
			ThreadPoolManager.newInstance().addExecuteTask(new Runnable() { //异步上传用户行为
				public void run() {
					HttpClientHelper.uploadUserBehavior(type, id); 
				}
			});
		}catch(Exception e){
		}    
	}
	public static void ClickEvent(String key,String value){
		Map<String, String> attr = new HashMap<String, String>();  
		attr.put(key,value);
		DATracker.getInstance().trackEvent("click", attr);
	}
}
