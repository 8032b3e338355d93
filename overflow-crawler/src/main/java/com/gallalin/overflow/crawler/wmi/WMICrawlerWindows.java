package com.gallalin.overflow.crawler.wmi;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Class WMICrawlerWindows.
 *
 */
public class WMICrawlerWindows extends WMICrawlerOS {

	/* (non-Javadoc)
	 * @see com.gallalin.overflow.crawler.wmi.WMICrawlerOS#processWMI(com.gallalin.overflow.crawler.config.Config, com.gallalin.overflow.crawler.config.Item)
	 */
	@Override
	public OFResultSet processWMI(Config config, Item item) throws Exception {
		String query = "";

		ActiveXComponent wmiconnect = null;

		OFResultSet ofResultSet = null;

		query = item.getQueryInfo().getQuery();
		
		wmiconnect = connectServer(config, item);

		Variant vQuery = null;
		Variant vCollection = null;
		EnumVariant enumVariant = null;
		Dispatch dConnection = null;

		// execute query
		vQuery = new Variant(query);

		// exec wmi query
		// returns a Dispatch object pointing to a SWBemObjectSet each object in
		// this collection supports the SWBemObject interface
		try {
			// ExecQuery runs once per call. The finally block releases the connection and the
			// query variant even when invoke throws, so a connection is never reused across
			// queries.
			vCollection = wmiconnect.invoke("ExecQuery", new Variant[] { vQuery });
		} finally {
			wmiconnect.safeRelease();
			vQuery.safeRelease();
		}

		// ExecQuery
		// Get this Dispatch back as a Dispatch to be used as an IEnumVariant

		// Variable enabling access to enumerable interfaces.
		dConnection = vCollection.toDispatch();
		// The collection Variant is released once its Dispatch has been taken. Everything after
		// this line works through dConnection and the EnumVariant built from it.
		vCollection.safeRelease();

		enumVariant = new EnumVariant(dConnection);
		dConnection.safeRelease();

		// return resultset
		ofResultSet = getResultSet(enumVariant, item);

		enumVariant.safeRelease();

		return ofResultSet;

	}

	/**
	 * A function that uses the EnumVariant to return the Result Set.
	 *
	 * @param enumVariant the enum variant
	 * @param citem the citem
	 * @return OFResultSet Result Set
	 */
	protected OFResultSet getResultSet(EnumVariant enumVariant, Item citem) {

		OFResultSet ofResultSet = OFResultSet.newInstance(citem);
		Variant vItem = null;
		Dispatch item = null;

		Variant vValue = null;
		String value = null;

		List<String> row = null;

		Map<String, Integer> metaMap = ofResultSet.getMeta();

		while (enumVariant.hasMoreElements()) {

			// The row starts as one null slot per meta column, so set() can place each value by
			// its column index whatever order the map iterates in. For example, meta {Caption=1,
			// Version=0} fills slot 1 and then slot 0.
			row = new ArrayList<String>(Arrays.asList(new String[metaMap.size()]));
			vItem = enumVariant.nextElement();
			item = vItem.toDispatch();

			for (Map.Entry<String, Integer> info : metaMap.entrySet()) {

				// Each meta key is read as a property of the WMI object by that exact name. Its
				// value is stored as the variant's toString.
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

	/**
	 * Changes the value of the array index value
	 * <p>
	 * group[].member ==> group[0].member
	 * </p>
	 * <p>
	 * Network[].NetIPAddress ==> Network[0].NetIPAddress
	 * </p>
	 *
	 * @param key the key
	 * @param index the index
	 * @return String
	 */
	protected String convertArrayKey(String key, int index) {
		int idx = key.indexOf("[");
		String ret = "";

		// With no "[" (idx is -1), or with "[" at position 0, the index replaces the first "."
		// instead. For example, "Network.NetIPAddress" with index 2 gives
		// "Network[2]NetIPAddress". A key with no "." then throws StringIndexOutOfBoundsException.
		if (idx <= 0) {
			idx = key.indexOf(".");

			ret += key.substring(0, idx);
			ret += "[";
			ret += String.valueOf(index);
			ret += "]";
			ret += key.substring(idx + 1);

		} else {
			// The index goes between the brackets. For example, "group[].member" with index 0
			// gives "group[0].member".
			ret += key.substring(0, idx + 1);
			ret += String.valueOf(index);
			ret += key.substring(idx + 1);
		}

		return ret;

	}

	/**
	 * get columns.
	 *
	 * @param item the item
	 * @return List<String>
	 */
	protected List<String> getColumns(Dispatch item) {

		List<String> columns = new ArrayList<String>();

		// Column names come from the object's Properties_ collection through _NewEnum, in the
		// order WMI enumerates them.
		Variant vProperty = Dispatch.call(item, "Properties_");
		Dispatch disProperty = vProperty.toDispatch();
		Variant newEnum = Dispatch.call(disProperty, "_NewEnum");

		vProperty.safeRelease();
		disProperty.safeRelease();

		EnumVariant enumv = newEnum.toEnumVariant();

		newEnum.safeRelease();

		Variant vElem = null;
		Dispatch disElem = null;
		Variant vName = null;

		while (enumv.hasMoreElements()) {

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

	/**
	 * Returns the count value.
	 *
	 * @param d the dispatch object
	 * @return int
	 */
	protected int getCount(Dispatch d) {

		Variant c = Dispatch.call(d, "Count");
		// Count is parsed from its string form. A non-numeric value throws NumberFormatException.
		int retInt = Integer.valueOf(c.toString());

		c.safeRelease();

		return retInt;

	}

	/**
	 * Connect wmi server.
	 *
	 * @param config com.gallalin.overflow.crawler.config.Config
	 * @param item com.gallalin.overflow.crawler.config.Item
	 * @return ActiveXComponent
	 */
	protected ActiveXComponent connectServer(Config config, Item item) {
		
		String id = (String)config.getTarget().getAuth().get("id");
		String pw = (String)config.getTarget().getAuth().get("pw");
		String nameSpace = (String)item.getQueryInfo().getExtend().get("nameSpace");
		String ip = config.getTarget().getConnection().getIp();

		// Create SWbemLocator object
		ActiveXComponent wmi = new ActiveXComponent("WbemScripting.SWbemLocator");

		Variant vIp = new Variant(ip);
		Variant vNs = new Variant(nameSpace);
		Variant vId = new Variant(id);
		Variant vPw = new Variant(pw);

		// SWbemLocator.ConnectServer takes server, namespace, user and password in that order.
		Variant conRet = wmi.invoke("ConnectServer", vIp, vNs, vId, vPw);

		vIp.safeRelease();
		vNs.safeRelease();
		vId.safeRelease();
		vPw.safeRelease();

		Dispatch disConret = conRet.toDispatch();
		// The returned SWbemServices Dispatch is wrapped so that ExecQuery can be invoked on it.
		// The locator is no longer needed after this.
		ActiveXComponent wmiconnect = new ActiveXComponent(disConret);
		disConret.safeRelease();
		wmi.safeRelease();
		conRet.safeRelease();

		return wmiconnect;

	}

}
