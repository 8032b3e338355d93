package com.gallalin.overflow.crawler.snmp.version;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * Sends the requests of both versions and returns each variable binding as dotted OID to value
 * text.
 */
public abstract class SNMP {

	/**
	 * A timeout or missing reply gives a null response and an IOException, as does any non-zero
	 * error status.
	 */
	protected Map<String, String> get(Snmp snmp, PDU pdu, Target target) throws IOException {
		ResponseEvent event = snmp.send(pdu, target);
		PDU response = null == event ? null : event.getResponse();
		if (null == response) {
			throw new IOException("No response from " + target.getAddress());
		}
		if (PDU.noError != response.getErrorStatus()) {
			throw new IOException(response.getErrorStatusText());
		}

		Map<String, String> result = new HashMap<String, String>();
		put(result, response.getVariableBindings());
		return result;
	}

	/**
	 * The first error event aborts the walk and discards the values already gathered.
	 */
	protected Map<String, String> walk(String oid, Target target, TreeUtils treeUtils) throws IOException {
		List<TreeEvent> events = treeUtils.getSubtree(target, new OID(oid));
		Map<String, String> result = new HashMap<String, String>();
		for (TreeEvent event : events) {
			if (event.isError()) {
				throw new IOException(event.getErrorMessage());
			}
			put(result, Arrays.asList(event.getVariableBindings()));
		}
		return result;
	}

	private void put(Map<String, String> result, List<? extends VariableBinding> bindings) {
		for (VariableBinding vb : bindings) {
			// Keys are dotted OIDs. A repeated OID keeps its last value.
			result.put(vb.getOid().toDottedString(), vb.getVariable().toString());
		}
	}
}
