/*
 * Saves the total score, per-gate scores and item counts as a single record in a `RecordStore`
 * named by `Config`. The record holds the total, then 12 gate ints, then 5 item ints, written
 * through `DataOutputStream`. `init` creates this record or loads it, and `save` rewrites it; both
 * open the store and close it in a finally block. Score and item methods change the fields and
 * then call `save`.
 */
package com.valroto.touch;

import com.valroto.common.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.loon.framework.android.game.core.store.RecordStore;
import org.loon.framework.android.game.core.store.RecordStoreException;
import org.loon.framework.android.game.core.store.RecordStoreFullException;
import org.loon.framework.android.game.core.store.RecordStoreNotFoundException;

public class GameRms 
{
	private static GameRms instance =null;
	private int[] daoju={1,1,1,1,1};
	/**
	 * Gate 0 starts at 0 and the rest at -1; `saveScore` turns a -1 into 0 for the next gate.
	 */
	private int gate[]={0,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int allScore=100;
	private String strRecordName="";
	RecordStore rs = null;
	
	/**
	 * 获取总得分
	 */
	public int getAllScore() {
		return allScore;
	}

	/**
	 * The first call builds the instance, which loads the stored record.
	 */
	public static GameRms getInstance()
	{
		if(instance==null)
		{
			instance=new GameRms();
			instance.init();
		}
		return instance;
	}
	private GameRms()
	{
		strRecordName=Config.getConfig().getRmsName();
		init();
	}
	
	public void init() 
	{
		this.openRms();
		try { 
			// An empty store gets the defaults written as a new record; otherwise record 1, the
			// first id a `RecordStore` assigns, is read back in the same field order.
			if (getRs().getNumRecords() == 0) { 
								
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(allScore);
				for(int i=0;i<gate.length;i++)
				{
					dos.writeInt(gate[i]);
				}
				for(int i=0;i<daoju.length;i++)
				{
					dos.writeInt(daoju[i]);
				}
				byte[] d = bos.toByteArray();
				getRs().addRecord(d, 0, d.length);
				
			} else {
				
				byte[] d = getRs().getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(d);
				DataInputStream dis = new DataInputStream(bis);
				this.allScore=dis.readInt();
				for(int i=0;i<gate.length;i++)
				{
					gate[i]=dis.readInt();
				}
				for(int i=0;i<daoju.length;i++)
				{
					daoju[i]=dis.readInt();
				}
			}
		} catch (Exception e) {
			// On a failure the fields keep whatever values they had before the failed read or
			// write.
			e.printStackTrace();

		} finally {
			
			// Closing also nulls `rs`, so the next `getRs` or `openRms` call reopens the store.
			closeRms();
		}
	}
	
	public void save() {
		this.openRms();
		try { 
			if (getRs().getNumRecords() == 0) {				
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(allScore);
				for(int i=0;i<gate.length;i++)
				{
					dos.writeInt(gate[i]);
				}
				for(int i=0;i<daoju.length;i++)
				{
					dos.writeInt(daoju[i]);
				}
				byte[] d = bos.toByteArray();
				getRs().addRecord(d, 0, d.length);				
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(allScore);
				for(int i=0;i<gate.length;i++)
				{
					dos.writeInt(gate[i]);
				}
				for(int i=0;i<daoju.length;i++)
				{
					dos.writeInt(daoju[i]);
				}
				byte[] d = bos.toByteArray();
				// Overwrites record 1 in place, so the store keeps a single record.
				getRs().setRecord(1, d, 0, d.length);				
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			
			closeRms();
		}
	}
	/**
	 * Every call adds `score` to the total, and the gate keeps the higher of old and new. With
	 * `updateall` set, a -1 in the next gate becomes 0 if g+1 < 11. For example, g=3 opens gate 4,
	 * while g=10 opens nothing. The result is then saved.
	 */
	public boolean saveScore(int g,int score,boolean updateall) {
		this.allScore+=score;		
		 if(gate[g]<score) 
		 {
			 	gate[g]=score;
		 }
		 if(updateall)
		 {
			 if(g+1<gate.length-1 ) 
			 {
				 if(gate[g+1]==-1)
				 {
					 gate[g+1]=0;	
				 }
			 }
		 }
		 
		 save();
		 return false;
	}
	
	
	/**
	 * Returns the live array, so a caller's changes are written by the next `save`.
	 */
	public int[] getScore() {
		return gate;
	}

	protected void openRms() {
		if (strRecordName == null || strRecordName.length() < 2)
			throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		// The open store is reused; if opening throws, `rs` stays null.
		if (rs == null) {
			try {
				rs = RecordStore.openRecordStore(strRecordName, true);
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
	}

	protected void closeRms() {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			rs = null;
		}
	}

	private RecordStore getRs() {
		if (rs == null) {
			this.openRms();
		}
		return rs;
	}

	public int[] getDaoju() {
		return daoju;
	}
	
	public void eventDaoju(int index)
	{
		 // A count is lowered only while it is above 0, but the state is saved either way.
		 if(daoju[index]>0 ) 
		 {
			 daoju[index]--;
		 }
		 this.save();
	}
	
	public void buyDaoju(int index)
	{
		 // Counts stop at 10. The price is deducted only when the count rises, and the total is
		 // not checked first, so buying item 1 takes 200 even from a smaller total.
		 if(daoju[index]<10) 
		 {
			 daoju[index]++;
			 this.allScore-=Const.DaojuPrice[index];
		 }
		 this.save();
	}
	
	
}
