/*
 * Sends one SOAP 1.1 call, IsertMoreImg, carrying a verification value and three image strings
 * from Session to a .NET web service, then shows the outcome in two text fields. The request is
 * built on the UI thread in onCreate and sent on a new background thread. The response is read
 * back on the UI thread through runOnUiThread. A non-null response clears the three Session
 * picture strings and shows the first property of the response body.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import cn.evsaria.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainTestActivity extends Activity {

	 static final String SERVICE_NS = "http://tempuri.org/";  
     static final String SERVICE_URL = "http://192.168.1.106:8032/testWeb.asmx";  

     /**
      * The SOAP action is the namespace followed by the method name, matching the SoapObject built
      * in onCreate.
      */
     String soapAction = SERVICE_NS + "IsertMoreImg";  
     private EditText resultText, statusText;  
     
     @Override  
     public void onCreate(Bundle savedInstanceState) {  
      super.onCreate(savedInstanceState);  
      setContentView(R.layout.maintest);  
      System.out.println("ppppppppppppppppp");
      resultText = (EditText)findViewById(R.id.editText1);  
      statusText = (EditText)findViewById(R.id.editText2);  

      String methodName   = "IsertMoreImg";  

      HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);  
      transport.debug = true;  
      System.out.println("111111111111111111111");
   
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); // 版本为1.1
      SoapObject request = new SoapObject(SERVICE_NS, methodName);     
      request.addProperty("verification", Session.verification);
      // BeiZhu, subject and Source are sent as the fixed numbers 1, 2 and 1.
      request.addProperty("BeiZhu", 1);
      request.addProperty("imagestring",Session.Picture1);
      request.addProperty("imagestring2", Session.Picture2);
      request.addProperty("imagestring3", Session.Picture3);
      request.addProperty("subject",2);
      request.addProperty("Source", 1);
    
      // The dotNet flag makes ksoap2 encode the request in the form .NET services expect.
      envelope.dotNet = true;// 说明是dotnet webservice
      // 将soap对象添加到信息中
      envelope.setOutputSoapObject(request);
      
      // 网络请求在后台线程，返回后在界面线程显示结果
      new Thread() {
       @Override
       public void run() {
      try {
          // A failed call is only printed. The UI step below still runs and reads whatever the
          // envelope holds.
          transport.call(soapAction, envelope);
      } catch (Exception e) {
          e.printStackTrace();
      }
      runOnUiThread(new Runnable() {
       @Override
       public void run() {
      try {
          System.out.println("2222222222222222222");
          System.out.println(envelope.getResponse());
          // The pictures are cleared only on a non-null response, so a call with no response keeps
          // them in Session.
          if(envelope.getResponse()!=null){
        	  statusText.setText("有返回");
        	  Session.Picture1 = "";
        	  Session.Picture2="";
        	  Session.Picture3="";
         	  // bodyIn is cast to SoapObject, and property 0 is taken as the result text.
         	  SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
         	String result = resultsRequestSOAP.getProperty(0).toString();
   
         	  resultText.setText("返回值 = " +result);  
        	  
          }else{
   	    	 statusText.setText("无返回");  
   	    	 
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
       }
      });
       }
      }.start();
     }  
}
