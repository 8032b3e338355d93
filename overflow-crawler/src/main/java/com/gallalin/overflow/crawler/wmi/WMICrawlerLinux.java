package com.gallalin.overflow.crawler.wmi;

import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class WMICrawlerLinux.
 *
 */
public class WMICrawlerLinux extends WMICrawlerOS {
	
	// The wmi's splitter token
	/** The Constant DELIMITER. */
	private final String DELIMITER = "||";
	
	/** The Constant DELIMITER_SPLIT. */
	private final String DELIMITER_SPLIT = "\\|\\|";
	
	/* (non-Javadoc)
	 * @see com.gallalin.overflow.crawler.wmi.WMICrawlerOS#processWMI(com.gallalin.overflow.crawler.config.Config, com.gallalin.overflow.crawler.config.Item)
	 */
	@Override
	public OFResultSet processWMI(Config config, Item item) throws Exception {
		List<String> argList = createCommand(config, item);

		String result = execute((String)config.getTarget().getAuth().get("pw"), argList.toArray(new String[argList.size()]));

		return parseResult(result, item);

	}

	/**
	 * To create a wmi item, and returns the same. The password is not on it: execute hands it to
	 * wmic in the PASSWD environment variable.
	 *
	 * @param config Config
	 * @param item       Item
	 * @return List<String>
	 * @throws Exception the exception
	 */
	public List<String> createCommand(Config config, Item item) throws Exception {
				
		String id = (String)config.getTarget().getAuth().get("id");
		String nameSpace = (String)item.getQueryInfo().getExtend().get("nameSpace");
		String ip = config.getTarget().getConnection().getIp();
		String query = item.getQueryInfo().getQuery();
		String wmicPath = (String)item.getQueryInfo().getExtend().get("wmicPath");

		// Each element is one argument and no shell is involved, so spaces in the query stay
		// within one argument.
		List<String> argList = new ArrayList<String>();
		argList.add(wmicPath);
		argList.add("-U");
		argList.add(id);
		argList.add("//" + ip);
		argList.add(query);
		argList.add("--namespace=" + nameSpace);
		// Columns come back separated by "||". DELIMITER_SPLIT is the same token escaped for
		// regex.
		argList.add("--delimiter=" + DELIMITER);

		return argList;

	}

	/**
	 * Run it
	 *
	 * @param pw the target's password, given to wmic in PASSWD
	 * @param args List<String>
	 * @return String
	 * @throws Exception the exception
	 */
	public String execute(String pw, String... args) throws Exception {
		System.out.println("");
		ProcessBuilder builder = null;
		Process process = null;
		builder = new ProcessBuilder(args);
		builder.environment().put("PASSWD", pw);
		// Stderr is discarded so it cannot fill up and stall the process. Failures are detected
		// from "ERROR:" in stdout.
		builder.redirectError(ProcessBuilder.Redirect.DISCARD);

		process = builder.start();

		byte[] msg = new byte[1024];
		ByteArrayOutputStream buf = new ByteArrayOutputStream();

		int len;
		// Reads until end of stream, which arrives when wmic closes its output.
		while ((len = process.getInputStream().read(msg)) > 0) {
			buf.write(msg, 0, len);

			// build does not reset the previous values, it should initialize.
			Arrays.fill(msg, (byte) 0);
		}

		// Decoded with the platform default charset.
		return buf.toString();

	}

	/**
	 * put the result executed.
	 *
	 * @param result String
	 * @return OFResultSet
	 * @throws Exception the exception
	 */
	public OFResultSet parseResult(String result, Item item) throws Exception {

		// Null or empty output returns null instead of a result set.
		if (result != null && result.length() > 0) {

			result = result.trim();

			// 에러가 발생인지 확인
			String errStr = checkError(result);

			if (errStr.length() > 0) {
				throw new Exception(errStr);
			}

			// Trimming each line below also drops a trailing carriage return.
			String[] lines = result.split("\\n");
			String line = "";

			OFResultSet ofResultSet = OFResultSet.newInstance(item);
			Map<String, Integer> metaMap = ofResultSet.getMeta();

			List<String> columns = null;

			Map<String, String> tempMap = new HashMap<String, String>();

			List<String> row = null;

			for (int i = 0; i < lines.length; i++) {
				tempMap.clear();

				line = lines[i].trim();

				if (line.length() > 0) {

					// if first line is "CLASS: ~" skip
					if (i == 0) {
						int idx = line.indexOf("CLASS:");
						if (idx >= 0) {
							continue;
						}
					}

					// The first kept line is the header, and every later line is a data row.
					if (columns == null) {

						// The header split drops trailing empty names, while the data split keeps
						// trailing empty cells. A row with fewer cells than header names throws.
						String[] datas = line.split(DELIMITER_SPLIT);
						columns = Arrays.asList(datas);

					} else {

						row = new ArrayList<String>(Arrays.asList(new String[metaMap.size()]));

						String[] datas = line.split(DELIMITER_SPLIT, -1);

						for (int j = 0; j < columns.size(); j++) {
							tempMap.put(columns.get(j), datas[j]);
						}

						for (Map.Entry<String, Integer> info : metaMap.entrySet()) {
							row.set(info.getValue(), tempMap.get(info.getKey()));
						}

						ofResultSet.addRow(row);
					}
				}
			}
			return ofResultSet;
		}

		return null;

	}

	/**
	 * Check error.
	 *
	 * @param result String Wmic's result string
	 * @return String If no error, returns empty
	 */
	public String checkError(String result) {

		int errIdx = result.indexOf("ERROR:");

		String retErrStr = "";

		if (errIdx >= 0) {

			int enterIdx = result.indexOf("\n", errIdx);

			if (enterIdx < 0) {
				enterIdx = result.length();
			}

			// Takes the text after "ERROR:" up to the line end, untrimmed. For example, "ERROR:
			// Login failed" gives " Login failed", while a bare "ERROR:" yields "" and is not
			// treated as an error.
			retErrStr = result.substring(errIdx + "ERROR:".length(), enterIdx);

		}

		return retErrStr;

	}

}
