/*
 * Sets up the application process: it records an "album" page with the license checker, registers
 * three config entries and, if the license key is already activated, listens for a key-activation
 * broadcast that registers menu actions and logs an analytics event.
 */
package com.dorlanex.handyNote.photo.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.photo.PhotoApplication;
import com.flurry.android.FlurryAgent;

import unnamed.ConfigStore;
import unnamed.EventBus;
import unnamed.LicenseChecker2;
import unnamed.MenuActionRegistry;

public class NoteFreeApplication extends PhotoApplication{
	/**
	 * Null means no receiver is registered; onCreate sets it only after a successful key check,
	 * and onTerminate clears it after unregistering.
	 */
	public BroadcastReceiver keyActivatedReceiver;
	@Override
	public void onCreate() {
		LicenseChecker2.getInstance(this).trackPage("album");
		super.onCreate();
		EventBus.appKey = "YOUR_APP_KEY";
		LicenseChecker2.getInstance(this).trackPage("album");
		ConfigStore.Entry[] entries = { new ConfigStore.Entry("p_use_time"), new ConfigStore.Entry("rs_photo"), new ConfigStore.Entry("tmp_doc") };
		for (ConfigStore.Entry entry : entries){
			ConfigStore.register(entry);
			// Of the three entries, only rs_photo and tmp_doc are marked persistent; p_use_time
			// keeps its default.
			if(entry.key != null && entry.key.equals("rs_photo")){
				entry.persistent = true;
			}
			if(entry.key != null && entry.key.equals("tmp_doc")){
				entry.persistent = true;
			}
		}
		if(keyActivatedReceiver==null){
			// Any exception from the key check or the registration is swallowed, which leaves the
			// receiver null so onTerminate skips unregistering.
			try{
				boolean isActivated = LicenseChecker2.getInstance(this).isKeyActivated(this, HandyNoteAndroidApplication.instance.getAppId());
				if(isActivated){
					keyActivatedReceiver = new BroadcastReceiver(){
						@Override
						public final void onReceive(Context context, Intent intent){
							MenuActionRegistry.registerMenus();
							// A logging failure is ignored, so it cannot affect the menu
							// registration done just before.
							try{
								FlurryAgent.logEvent("event_activited");
							}catch(Exception e){
								
							}
						}
					};
					IntentFilter intent =new IntentFilter();
					intent.addAction("com.handynote.key.activited");
					registerReceiver(keyActivatedReceiver, intent);
				}
			}catch(Exception e){
				
			}
		}
		
	}
	
	@Override
	public void onTerminate(){
		super.onTerminate();
		try{
			if(keyActivatedReceiver!=null){
				unregisterReceiver(keyActivatedReceiver);
				keyActivatedReceiver=null;
			}
		}catch(Exception e){
			
		}
		
		
	}
	
	@Override
	public final boolean isFreeVersion() {
		return false;
	}

}
