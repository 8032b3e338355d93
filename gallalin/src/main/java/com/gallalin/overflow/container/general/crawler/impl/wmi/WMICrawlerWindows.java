/*
 * Runs WMI queries on Windows through the JACOB COM bridge. connectServer opens an SWbemServices
 * connection via SWbemLocator, processWMI issues ExecQuery on it and enumerates the returned
 * objects, and getResultSet reads each meta property from every object into a row. Every COM
 * wrapper is released with safeRelease as soon as the object derived from it has been obtained,
 * and the caller of connectServer owns the returned connection.
 */
package com.gallalin.overflow.container.general.crawler.impl.wmi;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WMICrawlerWindows  extends WMICrawlerOS {
	@Override
	public ResultSet processWMI(SensorConfig sensorConfig, Item item) throws Exception {
		String query = "";
		ActiveXComponent wmiconnect = null;
		ResultSet ofResultSet = null;
		
		query = item.getQueryInfo().getQuery();
		wmiconnect = connectServer(sensorConfig,item);
		Variant vQuery = new Variant(query);
		// The connection is needed only for ExecQuery, so it is released right after; from here on
		// the collection is reached through vCollection.
		Variant vCollection = wmiconnect.invoke("ExecQuery", new Variant[]{vQuery});
		wmiconnect.safeRelease();  
		vQuery.safeRelease();
		// The Dispatch is taken before vCollection is released, and the EnumVariant before
		// dConnection is released, so each step still holds a live reference to its source.
		Dispatch dConnection = vCollection.toDispatch();
		vCollection.safeRelease();  
		EnumVariant enumVariant = new EnumVariant(dConnection);
		dConnection.safeRelease();
		ofResultSet = getResultSet(enumVariant,item);
		enumVariant.safeRelease();
		
		return ofResultSet;
	}
	protected ResultSet getResultSet(EnumVariant enumVariant, Item citem)
	{
		ResultSet ofResultSet = ResultSet.newInstance(citem);
		Variant vItem = null;
		Dispatch item = null;
		Variant vValue = null;
		String value = null;
		List<String> row = null;
		Map<String, Integer> metaMap = ofResultSet.getMeta();
		while(enumVariant.hasMoreElements()){
			// Preallocating a row of nulls with the meta size lets set place each value at its
			// meta index in whatever order the map iterates; every meta index must be below that
			// size.
			row = new ArrayList<String>(Arrays.asList(new String[metaMap.size()]));
			vItem = enumVariant.nextElement();
			item = vItem.toDispatch();   
			for(Map.Entry<String, Integer> info : metaMap.entrySet()) {
					// Each meta key is read as a property name of the current WMI object, and its
					// value is stored as text.
					vValue = Dispatch.call(item, info.getKey());
					value = vValue.toString();
					vValue.safeRelease();
					row.set(info.getValue(), value);
			}
			vItem.safeRelease();
			item.safeRelease();
			ofResultSet.addRow(row);
		}
		
		return ofResultSet;
	}
	protected String convertArrayKey(String key, int index)
	{
		int idx = key.indexOf("[");
		String ret = "";
		
		if(idx <= 0)
		{
			idx = key.indexOf(".");
			ret += key.substring(0, idx);
			ret += "[";
			ret += String.valueOf(index);
			ret += "]";
			ret += key.substring(idx + 1);
		}
		else
		{
			ret += key.substring(0, idx + 1);
			ret += String.valueOf(index);
			ret += key.substring(idx + 1);
		}
		
		return ret;
	}
	protected List<String> getColumns(Dispatch item)
	{
		List<String> columns = new ArrayList<String>();  
		Variant vProperty = Dispatch.call(item,"Properties_"); 
		Dispatch disProperty = vProperty.toDispatch();
		Variant newEnum = Dispatch.call(disProperty,"_NewEnum");  
		vProperty.safeRelease();
		disProperty.safeRelease();
		EnumVariant enumv = newEnum.toEnumVariant();
		newEnum.safeRelease();
		Variant vElem = null;
		Dispatch disElem = null;
		Variant vName = null;
		while(enumv.hasMoreElements()){   
			vElem = enumv.nextElement();   
			disElem = vElem.toDispatch();   
			vName = Dispatch.call(disElem, "Name");   
			String vs = vName.toString(); 
			columns.add(vs);
			disElem.safeRelease();
			vElem.safeRelease();
			vName.safeRelease();
		}   
		enumv.safeRelease();
		
		return columns;
	}
	protected int getCount(Dispatch d)
	{
		Variant c = Dispatch.call(d, "Count");
		int retInt = Integer.valueOf(c.toString());
		c.safeRelease();
		
		return retInt;
	}
	protected ActiveXComponent connectServer(SensorConfig sensorConfig, Item item) {
		String id = (String) sensorConfig.getTarget().getAuth().get("id");
		String pw = (String) sensorConfig.getTarget().getAuth().get("pw");
		String nameSpace = (String) item.getQueryInfo().getExtend().get("nameSpace");
		String ip = sensorConfig.getTarget().getConnection().getIp();
		// SWbemLocator.ConnectServer takes server, namespace, user and password in that order,
		// matching the four Variants below.
		ActiveXComponent wmi = new ActiveXComponent("WbemScripting.SWbemLocator");   
		Variant vIp = new Variant(ip);
		Variant vNs = new Variant(nameSpace);
		Variant vId = new Variant(id);
		Variant vPw = new Variant(pw);
		Variant conRet = wmi.invoke("ConnectServer", vIp , vNs,  vId, vPw );
		vIp.safeRelease();
		vNs.safeRelease();
		vId.safeRelease();
		vPw.safeRelease();
		Dispatch disConret = conRet.toDispatch();
		// The returned SWbemServices object is wrapped in a new component so the locator and the
		// temporary Variants can be released; the caller must release this wrapper, as processWMI
		// does after ExecQuery.
		ActiveXComponent wmiconnect = new ActiveXComponent(disConret);
		disConret.safeRelease();
		wmi.safeRelease();
		conRet.safeRelease();
		
		return wmiconnect;
	}
}
