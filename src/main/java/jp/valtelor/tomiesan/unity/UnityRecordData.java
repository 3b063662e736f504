/*
 * Holds read-only record entries and builds them from a JSON array of record objects.
 * getRecordList parses the array and returns the list to the caller. setRecordList parses the same
 * shape but stores the list as recordList on the GetParameter instance for the activity. The two
 * parsers differ only in the key that fills the asset field: RecordAsset for the returned list and
 * RecordForAndroid for the stored one.
 */
package jp.valtelor.tomiesan.unity;

import android.util.Log;

import java.util.ArrayList;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityRecordData {
	private int recordId;
	private String recordName;
	private String recordArtist;
	private String recordImageName;
	private String recordDescription;
	private String recordAsset;
	private String recorFile;
	private String recordUrl;
	private int recordPrice;
	
	/**
	 * Arguments are stored as given, and the recordDiscription parameter fills the
	 * recordDescription field.
	 */
	public UnityRecordData(
			int recordId,
			String recordName,
			String recordArtist,
			String recordImageName,
			String recordDiscription,
			String recordAsset,
			String recorFile,
			String recordUrl,
			int recordPrice
			) {
		this.recordId = recordId;
		this.recordName = recordName;
		this.recordArtist = recordArtist;
		this.recordImageName = recordImageName;
		this.recordDescription = recordDiscription;
		this.recordAsset = recordAsset;
		this.recorFile = recorFile;
		this.recordUrl = recordUrl;
		this.recordPrice = recordPrice;
	}
	public int getRecordId() {
		return recordId;
	}

	public String getRecordName() {
		return recordName;
	}

	public String getRecordArtist() {
		return recordArtist;
	}

	public String getRecordImageName() {
		return recordImageName;
	}

	public String getRecordDiscription() {
		return recordDescription;
	}

	public String getRecordAsset() {
		return recordAsset;
	}

	public String getRecorFile() {
		return recorFile;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public int getRecordPrice() {
		return recordPrice;
	}

	@Override
	public String toString() {
		return "UnityRecordData [recordId=" + recordId + ", recordName="
				+ recordName + ", recordArtist=" + recordArtist
				+ ", recordImageName=" + recordImageName
				+ ", recordDescription=" + recordDescription + ", recordAsset="
				+ recordAsset + ", recorFile=" + recorFile + ", recordUrl="
				+ recordUrl + ", recordPrice=" + recordPrice + "]";
	}
	
	/**
	 * The returned list is never null. It is empty when the string parses to an empty array or
	 * cannot be parsed. After a failure midway it holds the records read before the bad element.
	 */
	public static ArrayList<UnityRecordData> getRecordList(String recordJson){
		int id;
		String name;
		String artist;
		String imageName;
		String description;
		String asset;
		String file;
		String url;
		int price;
		ArrayList<UnityRecordData> record = new ArrayList<UnityRecordData>();
		
		try {
			JSONArray json = new JSONArray(recordJson);
			for(int i=0;i<json.length();i++){
				JSONObject data = json.getJSONObject(i);
				id = data.getInt("RecordId");
				name = data.getString("RecordName");
				artist = data.getString("RecordArtist");
				imageName = data.getString("RecordImageName");
				description = data.getString("RecordDescription");
				// This parser takes the asset name from RecordAsset, while setRecordList reads
				// RecordForAndroid into the same field.
				asset = data.getString("RecordAsset");
				file = data.getString("RecordFile");
				url = data.getString("RecordURL");
				price = data.getInt("RecordPrice");
				UnityRecordData r = new UnityRecordData(id, name, artist, imageName, description, asset, file, url, price);
				record.add(r);							
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		// The logged count is lower than the array length when a JSONException cut the loop short.
		Log.d("UnityConnectMethods","Record:"+record.size());
		return record;
	}

	/**
	 * Parses like getRecordList but returns nothing to the caller. The result replaces recordList
	 * on the GetParameter instance even when parsing failed and the list is empty or partial.
	 */
	static public void setRecordList(String recordJson, UnityPlayerNativeActivity act){

		int id;
		String name;
		String artist;
		String imageName;
		String description;
		String asset;
		String file;
		String url;
		int price;
		ArrayList<UnityRecordData> record = new ArrayList<UnityRecordData>();
		
		try {
			JSONArray json = new JSONArray(recordJson);
			for(int i=0;i<json.length();i++){
				JSONObject data = json.getJSONObject(i);
				id = data.getInt("RecordId");
				name = data.getString("RecordName");
				artist = data.getString("RecordArtist");
				imageName = data.getString("RecordImageName");
				description = data.getString("RecordDescription");
				asset = data.getString("RecordForAndroid");
				file = data.getString("RecordFile");
				url = data.getString("RecordURL");
				price = data.getInt("RecordPrice");
				UnityRecordData r = new UnityRecordData(id, name, artist, imageName, description, asset, file, url, price);
				record.add(r);							
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
		GetParameter.Instance(act).recordList = record;
	}
}
