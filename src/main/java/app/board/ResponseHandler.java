/*
 * Receives the results of requests sent through TaskRunner and dispatches on requestType. A
 * negative resultCode is a failure: a failed install triggers a config request, a failed rateIt
 * body is stored in the "errorLogs" preferences, and code -1 for daily challenge requests shows a
 * toast. On success it saves the app config, saves daily challenge data, opens the instructions or
 * shows the daily ranking. A successful appConfig response resends any stored rateIt body as
 * "rateItOnError", whose success clears that store.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.AppHelper;
import app.connection.ApiRequest;
import app.connection.ProgressOptions;
import app.connection.ResponseListener;
import app.connection.TaskRunner;
import app.common.DataHelper;
import com.google.gson.Gson;
import in.pelverex.memory.pojo.DailyLeaderboard;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ResponseHandler implements ResponseListener {

	public TaskRunner connection;
	public Context context;
	/**
	 * context is not stored here; sendRequest must run first, because handleResponse and
	 * resendRateItError read it.
	 */
	public ResponseHandler(Context context){
		connection = new TaskRunner(context, this);
	}
	
	
	@Override
	public int sendRequest(Context context,ApiRequest request,ProgressOptions options)
	{
		this.context = context;
		connection.execute(context,request,options);
		return 0;
	}
	
	@Override
	public int handleResponse(ApiRequest request){
		if(request.resultCode < 0) {			
			if(request.requestType.equals("installedV1_6")){
				AppHelper.sendAppConfigRequest(context);
			}else if(request.requestType.equals("rateIt")){
				 try {
					// A timestamp is appended, and the body is stored under "rateIt", replacing
					// any earlier one.
					String reqBody = new String(request.body, "UTF-8") + "&mobileTime="	+ URLEncoder.encode(AppHelper.currentUtcTimestamp(),"UTF-8");
					 SharedPreferences rateItFb = context.getSharedPreferences("errorLogs", 0);
					 SharedPreferences.Editor rateItEditor = rateItFb.edit();
					 rateItEditor.putString(request.requestType, reqBody);
					 rateItEditor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(request.requestType.equals("submitScore")){
				// nothing to do for a failed score submission
			}
			else if(request.resultCode == -1 && (request.requestType.equals("dailyChallengeLauncher") || request.requestType.equals("dailyChallengeScore"))){
				AppHelper.showToast(context, request.message, 3000, false);
			}
			
		}else{
	    	String dataLog = "connectionInterrupt res data: "+new String(request.responseBody);
	    	try {
	    		
	    		if(request.requestType.equals("installedV1_6")){
	    			// The install is marked only for a positive result, but the response body is
	    			// saved as config either way.
	    			if(request.resultCode > 0){
	    				AppHelper.markInstalled(context);
	    			}
	    			//Save
			    	try {
				    	String appConfig1 = new String(request.responseBody, "UTF-8");
				    	if(appConfig1.length() > 0){
							AppHelper.saveAppConfig(context,appConfig1);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
	    		}else if(request.requestType.equals("appConfig")){						    	
			    	try {
			    		String appConfig2 = new String(request.responseBody, "UTF-8");
				    	if(appConfig2.length() > 0){
							AppHelper.saveAppConfig(context,appConfig2);
						}
				    	// After a fresh config, any stored failed rating is retried.
				    	resendRateItError();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
	    		}else if(request.requestType.equals("rateItOnError")){
	    			try{
	    				SharedPreferences rateItFb = context.getSharedPreferences("errorLogs", 0);
	    				SharedPreferences.Editor rateItEditor = rateItFb.edit();
	    				rateItEditor.clear();
	    				rateItEditor.commit();
	    			}catch (Exception e) {
						e.printStackTrace();
					}
	    		}
	    		
	    		else if(request.requestType.equals("dailyChallenge") || request.requestType.equals("dailyChallengeLauncher")){
				    	String dailyChallengeJson = new String(request.responseBody, "UTF-8");
				    	Log.e("DailyChallenge Data",dailyChallengeJson);
				    	// The JSON is stored only when errorCode is positive. The launcher request
				    	// opens the instructions whatever the code.
				    	int errorCode = DataHelper.readInt(new JSONObject(dailyChallengeJson), "errorCode");
				    	if(errorCode > 0){
							AppHelper.saveDailyChallenge(context,dailyChallengeJson);
						}
				    	if(request.requestType.equals("dailyChallengeLauncher")){
				    		ModeSelector.instance.showHowToUse();
				    	}
				}
	    		else if(request.requestType.equals("dailyChallengeScore")){
			    	String dailyChallengeScoreJson = new String(request.responseBody, "UTF-8");
			    	Log.e("DailyChallenge Data",dailyChallengeScoreJson);
			    	Gson gson = new Gson();
			    	DailyLeaderboard dailyChallengeUpdate = gson.fromJson(dailyChallengeScoreJson, DailyLeaderboard.class);
			    	// Only errorCode 1 shows the ranking; parse failures land in the outer catch.
			    	if(dailyChallengeUpdate != null && dailyChallengeUpdate.getErrorCode() == 1){
			    		ScoreScreen.instance.showDailyRanking(dailyChallengeUpdate);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
		}
		return 0;
	}
	
	/**
	 * Sends through the application context so the request does not hold the caller's context.
	 */
	public void resendRateItError(){
		try {
			 SharedPreferences rateItFb = context.getSharedPreferences("errorLogs", 0);
			String reqBody = rateItFb.getString("rateIt", null);
			if(reqBody != null){
				ApiRequest request = AppHelper.buildRequest("rateItOnError");
				try {
					request.body = reqBody.getBytes("UTF-8");
					ProgressOptions options = AppHelper.newRequestOptions("", "", true,false);
					AppHelper.getRequestSender(context.getApplicationContext()).sendRequest(context.getApplicationContext(), request, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
