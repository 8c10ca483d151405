/*
 * Sends game requests to a JSON HTTP API, each on a new thread. Request bodies use hybrid
 * encryption: a random UUID string is the AES key for the payload and is itself RSA-encrypted as
 * traceid. Replies whose code is 0 are decrypted the same way in reverse and passed to the
 * caller's CallBack. Errors and nonzero codes yield the string "null". The static clickTime, set
 * by recordVideoTime, lets uploadVideoCoin reject calls spaced 10 seconds or less apart.
 */
package demo.game;

import android.util.Log;

import demo.Utils.AESUtils;
import demo.Utils.CommonUtils;
import demo.Utils.RSAUtils;
import demo.gameString;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.springframework.util.DigestUtils;

public class HttpData {

	/**
	 * Endpoint paths such as "v2/gameSetting" are appended directly, so the base URL must end with
	 * "/".
	 */
	private static String httpUrl = System.getProperty("demo.api", "http://api.example:81/api/game/");

	/**
	 * Seconds timestamp of the last recordVideoTime call. It stays 0 until the first call, so the
	 * first uploadVideoCoin sees a large gap.
	 */
	private static int clickTime;

	private static String netEncrypt(String url, String netData) {
		try {
			// A fresh key is used for every request. The server recovers it by RSA-decrypting
			// traceid.
			String randomKey = UUID.randomUUID().toString();//通用唯一识别码 (Universally Unique Identifier)
			String dataStr = AESUtils.encrypt(randomKey, netData);
			String traceid = RSAUtils.encrypt(randomKey);
			Map map = new HashMap<String, String>();
			map.put("traceid", traceid);
			map.put("data", dataStr);
			String data = CommonUtils.ObjectTojsonStr(map);
			return data;
		} catch (Exception e) {
			String msg = "netEncrypt";
			Log.d(msg,"error => " + e);
		}
		// On any failure the literal text "null" is returned and becomes the request body.
		return "null";
	}

	private static String netDecrypt(String Oldtraceid, String Oldata) {
		try {
			String randomKey = RSAUtils.decrypt(Oldtraceid);
			String jsonStr = AESUtils.decrypt(randomKey, Oldata);
			return jsonStr;
		} catch (Exception e) {
			String msg = "netDecrypt";
			Log.d(msg,"error => " + e);
		}
		// The same "null" sentinel the callbacks receive for failures.
		return "null";
	}

	public static void recordVideoTime(){
		HttpData.clickTime = CommonUtils.getSecondTimestampTwo(new Date());
	}

	private static String postNetData(String netData){
		return HttpData.netEncrypt("", netData);
	}

	private static String getNetData(String jsonStr){
		Map map = CommonUtils.jsonStrToObject(jsonStr); //toMap
		// The cast assumes the parsed code is a Double. A missing or differently typed code
		// throws, and the worker thread's catch (Exception) turns that into a "null" callback.
		if(((Double)map.get("code")).intValue() == 0){
			String data = (String)map.get("data");
			String traceid = (String)map.get("traceid");
			return HttpData.netDecrypt(traceid, data);
		}else{
			return "null";
		}
	}

	public interface CallBack {
		public void func(String str);
	}

	public static void gameSetting(CallBack _callback) {
		try{
			// Each call creates its own thread and OkHttpClient, so the callback runs on that
			// worker thread.
			Thread netThread = new Thread(new Runnable() {
				public void run() {
					OkHttpClient client = new OkHttpClient();
					MediaType JSON = MediaType.parse("application/json; charset=utf-8");
					Map map = new HashMap<String, String>();
					map.put("game",gameString.game);
					map.put("channel",gameString.fixed_channel);
					map.put("os", gameString.os);

					try { 
						RequestBody body = RequestBody.create(JSON,postNetData(new JSONObject(map).toString()));
				 		Response response = client.newCall(new Request.Builder().url(httpUrl + "v2/gameSetting").post(body).build()).execute();
				 		// When the body is null, the callback is never invoked.
				 		if(response.body() != null){
							String jsonStr = response.body().string();
							_callback.func(getNetData(jsonStr));
						}
					} catch (IOException e) {
	                    e.printStackTrace();
						_callback.func("null");
					} catch (Exception e) {
	                    e.printStackTrace();
						_callback.func("null");
					}
				}
			});
			netThread.start();
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			_callback.func("null");
		}
	}

	//上传播放视频
	public static void uploadVideoCoin(Map mapData, CallBack _callback){
		// Example: clickTime 100 and now 108 give time 8, which is 10 or less, so "null" is
		// returned at once on the caller's thread. Now 115 gives 15, which is sent as
		// video_duration.
		int totalSeconds = CommonUtils.getSecondTimestampTwo(new Date());
		int time = totalSeconds - clickTime;
		// The timer resets before the check, so a rejected call also restarts the 10-second
		// window.
		HttpData.recordVideoTime();
		if(10 >= time){
			_callback.func("null");
			return;
		}

		try{
			Thread netThread = new Thread(new Runnable() {
				public void run() {
					OkHttpClient client = new OkHttpClient();
					MediaType JSON = MediaType.parse("application/json; charset=utf-8");
					Map map = new HashMap<String, String>();
					map.put("game",gameString.game);
					map.put("channel",gameString.fixed_channel);
					map.put("os", gameString.os);
					map.put("openid", mapData.get("openid"));

					map.put("types",mapData.get("types"));
					map.put("video_duration",time);

					try { 
						RequestBody body = RequestBody.create(JSON,HttpData.postNetData(new JSONObject(map).toString()));
				 		Response response = client.newCall(new Request.Builder().url(httpUrl + "v2/coinLog").post(body).build()).execute();
				 		if(response.body() != null){
							String jsonStr = response.body().string();
							_callback.func(HttpData.getNetData(jsonStr));
						}
					} catch (IOException e) {
	                    e.printStackTrace();
						_callback.func("null");
					} catch (Exception e) {
	                    e.printStackTrace();
						_callback.func("null");
					}
				}
			});
			netThread.start();
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			_callback.func("null");
		}
	}

	//上传提现
	public static void uploadCash(Map mapData, CallBack _callback){
		String msg = "HttpData";
		Log.d(msg,"cash uploadCash => " + mapData);
		try{
			Thread netThread = new Thread(new Runnable() {
				public void run() {
					OkHttpClient client = new OkHttpClient();
					MediaType JSON = MediaType.parse("application/json; charset=utf-8");
					Map map = new HashMap<String, String>();
					map.put("game",gameString.game);
					map.put("channel",gameString.fixed_channel);
					map.put("os", gameString.os);
					map.put("openid", mapData.get("openid"));

					map.put("amount",mapData.get("amount"));
					map.put("goods_id",mapData.get("goods_id"));

					// Fields are joined in a fixed order, with game under the name gameid,
					// followed by the key; the MD5 hex digest becomes sign. amount must be present
					// in mapData, because toString on a null value throws here, before the try
					// block.
					String signStr = "amount="+map.get("amount").toString()+"&gameid="+map.get("game")+"&goods_id="+map.get("goods_id")+"&openid="+map.get("openid")+"&key=YOUR_SIGN_KEY";
					map.put("sign",DigestUtils.md5DigestAsHex(signStr.getBytes()));

					try { 
						RequestBody body = RequestBody.create(JSON,postNetData(new JSONObject(map).toString()));
				 		Response response = client.newCall(new Request.Builder().url(httpUrl + "v2/userCash").post(body).build()).execute();
				 		if(response.body() != null){
							String jsonStr = response.body().string();

							String msg = "HttpData";
							Log.d(msg,"cash result => " + jsonStr);

							String json = getNetData(jsonStr);

							Log.d(msg,"cash getJson => " + json);

							_callback.func(json);
						}
					} catch (IOException e) {
	                    e.printStackTrace();
						_callback.func("null");
					} catch (Exception e) {
	                    e.printStackTrace();
						_callback.func("null");
					}
				}
			});
			netThread.start();
		} catch (java.lang.NullPointerException e) {
			e.printStackTrace();
			_callback.func("null");
		}
	}

	//数据上报
	public static void dataUpload(String json) {
		Thread netThread = new Thread(new Runnable() {
			public void run() {
				MediaType JSON = MediaType.parse("application/json; charset=utf-8");
				try {
					RequestBody body = RequestBody.create(JSON, postNetData(json));
					// close releases the response's connection. Only IOException is caught on this
					// thread.
					new OkHttpClient().newCall(new Request.Builder().url(httpUrl + "v2/dataUpload").post(body).build()).execute().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		netThread.start();
	}

}
