/*
 * Thin static wrappers around UnityPlayer.UnitySendMessage that log each call; the shorter
 * overloads target the game object named SDKInterface.
 */
package com.lanbevex.jyjh;

import com.unity3d.player.UnityPlayer;
import com.renrilix.eyou.EyouBaseActivity;

public class U3DInterface {
	public static final String u3dObjName = "SDKInterface";
	public static final String callBackMethodName = "OnMessage"; 
	
	public static void Call(String gameObjName, String methodName, String param)
	{
        EyouBaseActivity.Print("U3DInterface.Call: "+gameObjName+", "+methodName+", "+param);
		UnityPlayer.UnitySendMessage(gameObjName, methodName, param);
	}
	
	public static void Call(String methodName, String param)
	{
        EyouBaseActivity.Print("U3DInterface.Call: "+methodName+", "+param);
		UnityPlayer.UnitySendMessage(u3dObjName, methodName, param);
	}
	
	public static void SendMessage(MessageType msgType, String msg)
	{
        EyouBaseActivity.Print("U3DInterface.SendMessage-----mstType: "+msgType.ordinal()+"; msg: "+msg);
		// Packs the constant's ordinal and the text into one string; for example, ordinal 2 and
		// "ok" become "2;ok". Reordering MessageType's constants therefore changes what OnMessage
		// receives.
		UnityPlayer.UnitySendMessage(u3dObjName, callBackMethodName, msgType.ordinal() + ";" + msg);
	}
}
