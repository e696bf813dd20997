/*
 * Keeps payment state in the "TouchActivity" `SharedPreferences`: one boolean per payment index
 * and a counter under "mark". `checkPay` stores the index that `finishPay` later marks as paid, so
 * `checkPay` must run first for the same index.
 */
package com.valroto.touch;

import android.content.Context;
import android.content.SharedPreferences;

import org.loon.framework.android.game.core.LSystem;

public class BillingCost {  
	
	private String TAG = "TouchActivity"; 
	private static BillingCost instance;//用于存储该类的对象  
	private SharedPreferences sharedPreferences; //共享变量  
	private String KEY = "mark";                 //KEY值 
	private String index;
	/**
	 * Built on first call; the constructor needs `LSystem`'s activity to be available.
	 */
	public static BillingCost getInstance()
	{
		if(instance == null)         //如果静态静态变量为空，则实例化  
		{  
			instance = new BillingCost();				
		}    
		return instance;             //返回静态对象 	
	}
	public BillingCost()
	{
		sharedPreferences = LSystem.getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	 
	public boolean checkPay(String index){
		this.index = index;
		// The key is the tag plus the index, so index "3" reads "TouchActivity3", with false when
		// the key is unset.
		String key = TAG + index;
		return sharedPreferences.getBoolean(key, false);    
	}
	/**读取已记录的支付次数**/
    public int readMark(){  
		return sharedPreferences.getInt(KEY, 0);          
	}  
	/**每支付成功，则支付次数+1，用以标记此刻已经支付**/
    public void saveMark(){
		int mark = readMark();       
		SharedPreferences.Editor editor = sharedPreferences.edit();  
		mark++;
		editor.putInt(KEY, mark);	    
		editor.commit(); 
    } 
    
    public void finishPay(){
		String paykey = TAG + index;
		SharedPreferences.Editor editor = sharedPreferences.edit();  
		editor.putBoolean(paykey+"", true);	    
		editor.commit(); 
    } 
}
