/*
 * Uploads Base64-encoded images to a .NET SOAP web service and returns its reply as JSON. Both
 * upload methods fill a parameter map and pass it to Request. Request calls CallWebService, which
 * sends a SOAP 1.2 envelope to the address built by getWebServiceUrl, and getResty then parses the
 * returned text. For the two upload methods, failures along this path are printed and reach the
 * caller as a null result rather than an exception.
 */
package com.rennolio.dc_oa.Util.ChioseImage;

import android.util.Log;

import com.rennolio.dc_oa.Helper.DBHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class UpLoadImage {
	//命名空间
	static final String Namespace = "http://JD_OA.Webservice/";
	//WebService的地址
	public static String WEB_SERVICE_URL = "/Webservice/WebService.asmx?wsdl";

	/**
	 * Returns null when the call fails or the reply is not valid JSON. The map keys must match the
	 * parameter names of the service method.
	 */
	public static JSONObject UpLoadImage(String filename, String dataBase64,String PathType) {
		JSONObject json = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("filename", filename);
			params.put("image", dataBase64);
			params.put("PathType", PathType);
			json = Request("NewUploadImage", params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}
	public static JSONObject UpLoadProfile(String filename, String dataBase64) {
		JSONObject json = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("filename", filename);
			params.put("image", dataBase64);
			// Unlike UpLoadImage, the path type sent here is the literal text "PathType" rather
			// than a value from the caller.
			params.put("PathType","PathType");
			json = Request("NewUploadImage", params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}
	public static String getWebServiceUrl() {
		// Rebuilt on every call, so a changed URL prefix in DBHelper takes effect on the next
		// request.
		return DBHelper.getInstance().getUrlHeader() + WEB_SERVICE_URL;
	}

	//请求指定的WebService方法名，参数
	protected static JSONObject Request(Object... arg) {
		// Two arguments are read as a method name and a parameter map, and one as a name with no
		// parameters. Any other count, or a null array, yields null without a call.
		return (arg != null && arg.length == 2) ? getResty(CallWebService((String) arg[0], (Map<String, String>) arg[1])) : (arg != null && arg.length == 1 ? getResty(CallWebService((String) arg[0], null)) : null);
	}

	//将响应报文转换成json
	protected static JSONObject getResty(String result) {
		JSONObject _resty = null;
		try {
			if (result != null) {
				// A leading byte-order mark would make the JSON parser reject the text, so it is
				// dropped first.
				if (result.startsWith("\ufeff")) {
					result = result.substring(1);
				}
				_resty = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _resty;
	}

	//调用WebService
	protected static String CallWebService(String MethodName, Map<String, String> Params) {
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(Namespace, MethodName);
		// 设置需调用WebService接口需要传入的参数
		if (Params != null) {
			for (Iterator<Map.Entry<String, String>> it = Params.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, String> param = it.next();
				rpc.addProperty(param.getKey(), param.getValue());
			}
		}

		// 生成调用WebService方法的SOAP请求信息，并指定SOAP的版本
		SoapSerializationEnvelope Envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

		Envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		Envelope.dotNet = true;

		// 创建HttpTransportSE对象，传递WebService的地址
		HttpTransportSE transport = new HttpTransportSE(getWebServiceUrl());
		transport.debug = true;

		// 调用WebService
		try {
			//SoapAction传null
			transport.call(null, Envelope);
		} catch (HttpResponseException e) {
			// Transport errors are only printed, and execution still goes on to read the
			// envelope's response.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// 使用getResponse方法获取WebService方法的返回结果
		try {
			// The reply is expected to be a single primitive holding the JSON text. A null reply
			// or a SOAP fault gives a null return.
			SoapPrimitive soapobj = (SoapPrimitive) Envelope.getResponse();
			if (soapobj != null) {
				Log.d("----收到的回复----", soapobj.toString());
				return soapobj.toString();
			}
		} catch (SoapFault e) {
			e.printStackTrace();
		}
		return null;
	}

}
