/*
 * Runs one WMI query on Linux by launching a wmic-style command-line client as a child process,
 * then turns its delimited text output into a ResultSet. processWMI chains createCommand, execute
 * and parseResult in that order. The password travels only through the child's PASSWD environment
 * variable. Errors that the client prints on standard output after ERROR: are turned into
 * exceptions by checkError.
 */
package com.gallalin.overflow.container.general.crawler.impl.wmi;

import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMICrawlerLinux extends WMICrawlerOS {
	private final String DELIMITER = "||";
	/**
	 * This is the regex form of DELIMITER: split takes a pattern, and an unescaped | would mean
	 * alternation.
	 */
	private final String DELIMITER_SPLIT = "\\|\\|";

	@Override
	public ResultSet processWMI(SensorConfig sensorConfig, Item item) throws Exception {
		List<String> argList = createCommand(sensorConfig, item);
		String result = execute((String) sensorConfig.getTarget().getAuth().get("pw"), argList.toArray(new String[argList.size()]));
		return parseResult(result, item);
	}

	// The password is not on the command: execute hands it to wmic in the PASSWD environment
	// variable.
	public List<String> createCommand(SensorConfig sensorConfig, Item item) throws Exception {
		String id = (String) sensorConfig.getTarget().getAuth().get("id");
		String nameSpace = (String) item.getQueryInfo().getExtend().get("nameSpace");
		String ip = sensorConfig.getTarget().getConnection().getIp();
		String query = item.getQueryInfo().getQuery();
		String wmicPath = (String)item.getQueryInfo().getExtend().get("wmicPath");
		List<String> argList = new ArrayList<String>();
		argList.add(wmicPath);
		argList.add("-U");
		argList.add(id);
		argList.add("//" + ip);
		argList.add(query);
		argList.add("--namespace=" + nameSpace);
		argList.add("--delimiter=" + DELIMITER);
		
		return argList;
	}

	public String execute(String pw, String... args) throws Exception {
		System.out.println("");
		ProcessBuilder builder = new ProcessBuilder(args);
		builder.environment().put("PASSWD", pw);
		// Standard error is dropped, so failures are seen only when the client writes ERROR: to
		// standard output.
		builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process process = builder.start();
		byte[] msg = new byte[1024];
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int readLen;
		// read returns -1 at end of stream, which ends the loop once the child closes its output.
		while ((readLen = process.getInputStream().read(msg)) > 0) {

			buf.write(msg, 0, readLen);
			Arrays.fill(msg, (byte) 0);
		}
		return buf.toString();
	}

	public ResultSet parseResult(String result, Item item)  throws Exception {
		if(result != null && result.length() > 0) {
			result = result.trim();
			String errStr = checkError(result);
			if(errStr.length() > 0) {
				throw new Exception(errStr);
			}
			
			String[] lines = result.split("\\n");
			String[] datas = null;
			String line = "";
			ResultSet ofResultSet = ResultSet.newInstance(item);
			Map<String, Integer> metaMap = ofResultSet.getMeta();
			List<String> columns = null;
			Map<String, String> tempMap = new HashMap<String, String>();
			List<String> row = null;
			for(int indexI = 0; indexI < lines.length; indexI++) {
				tempMap.clear();
				line = lines[indexI].trim();
				if(line.length() <= 0) {
					continue;
				}
				
				// Only the line at index 0 is checked for the CLASS: banner; the first remaining
				// non-blank line becomes the column header.
				if(indexI == 0) {
					int idx = line.indexOf("CLASS:");
					if(idx >= 0) continue;
				}
				
				if(columns == null) {
					datas = line.split(DELIMITER_SPLIT);
					columns = Arrays.asList(datas);
				}
				else {
					row = new ArrayList<String>(Arrays.asList(new String[metaMap.size()]));
					// Limit -1 keeps trailing empty fields, so a row ending in blank values still
					// yields one entry per header column for the loop below.
					datas = line.split(DELIMITER_SPLIT, -1);
					
					for(int indexJ = 0; indexJ < columns.size(); indexJ++) {
						tempMap.put(columns.get(indexJ), datas[indexJ]);
					}
					int tempSize = tempMap.size();
					int metaSize = metaMap.size();
					// Meta indexes at or beyond the meta size are shifted down by the number of
					// extra columns. Example: with 5 header columns and 3 meta keys at indexes 0,
					// 1 and 4, resultSize is 2, so index 4 lands in slot 2.
					int resultSize = tempSize - metaSize;
					int currentIdx = 0;
					for(Map.Entry<String, Integer> info : metaMap.entrySet()) {
						currentIdx = info.getValue();
						if(currentIdx >= metaSize) currentIdx -= resultSize;
						row.set(currentIdx, tempMap.get(info.getKey()));
					}
					ofResultSet.addRow(row);
				}
			}
			
			return ofResultSet;
		}
		else
			return null;
	}

	public String checkError(String result) {
		int errIdx = result.indexOf("ERROR:");
		String retErrStr = "";
		if(errIdx >= 0) {
			// Example: for ERROR: Login failed followed by a newline, the result is the text
			// between the marker and the newline, leading space included.
			int enterIdx = result.indexOf("\n", errIdx);
			if(enterIdx < 0) {
				enterIdx = result.length();
			}
			retErrStr = result.substring(errIdx + "ERROR:".length(), enterIdx);
		}
		
		return retErrStr;
	}
}
