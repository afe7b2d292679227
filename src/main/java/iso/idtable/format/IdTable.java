package iso.idtable.format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contents of an ID table file as read by {@link IdTableParser}: the
 * file keywords and one section per ID table.
 */
public class IdTable {

	/**
	 * One ID table of the file: its keywords and rows.
	 */
	public static class IdTableSection {
		private String tableId;
		private Map<String, String> keywords = new HashMap<String, String>();
		private List<IdTableRow> rows = new ArrayList<IdTableRow>();

		public IdTableSection(String tableId) {
			this.tableId = tableId;
		}

		public String getTableId() {
			return tableId;
		}

		public Map<String, String> getKeywords() {
			return keywords;
		}

		public void setKeywords(Map<String, String> keywords) {
			this.keywords = keywords;
		}

		public List<IdTableRow> getRows() {
			return rows;
		}

		public void addRow(IdTableRow row) {
			rows.add(row);
		}
	}

	/**
	 * One row of an ID table: its columns by name and its ID value, -1
	 * until set.
	 */
	public static class IdTableRow {
		private int idValue = -1;
		private Map<String, String> columns = new HashMap<String, String>();

		public int getIdValue() {
			return idValue;
		}

		public void setIdValue(int idValue) {
			this.idValue = idValue;
		}

		public String getColumn(String name) {
			return columns.get(name);
		}

		public void setColumn(String name, String value) {
			columns.put(name, value);
		}
	}

	private Map<String, String> keywords = new HashMap<String, String>();
	private List<IdTableSection> sections = new ArrayList<IdTableSection>();

	public Map<String, String> getKeywords() {
		return keywords;
	}

	public void setKeywords(Map<String, String> keywords) {
		this.keywords = keywords;
	}

	public List<IdTableSection> getSections() {
		return sections;
	}

	public void addSection(IdTableSection section) {
		sections.add(section);
	}

	/**
	 * Builds the ID table of each section: its root from the K-RootOID
	 * (whose last arc is the data format) and K-IDsize keywords, and for each
	 * row an entry at its IDvalue whose pattern is the row's OIDs arc,
	 * labelled with its IDstring, in the row's FormatString.
	 */
	public List<IdTableRoot> buildRoots() {
		List<IdTableRoot> roots = new ArrayList<IdTableRoot>();
		for (IdTableSection section : sections) {
			String rootOid = section.getKeywords().get("K-RootOID");
			int rootArc = Integer.parseInt(rootOid.substring(rootOid.lastIndexOf('.') + 1));
			IdTableRoot root = new IdTableRoot(rootArc, 0,
					Integer.parseInt(section.getKeywords().get("K-IDsize").trim()), rootOid);
			for (IdTableRow row : section.getRows()) {
				ComponentPattern pattern = new ComponentPattern();
				pattern.addPart(new LiteralPart(row.getColumn("OIDs"), row.getColumn("IDstring")));
				ValueComponent component = new ValueComponent(false,
						ComponentFormat.parse(row.getColumn("FormatString")), pattern,
						Collections.<String, String>emptyMap());
				root.setEntry(row.getIdValue(), new IdTableEntry(root, component));
			}
			roots.add(root);
		}
		return roots;
	}
}
