/*
 * Creates tables through one abstract method; the default form passes null as the first sink and
 * its own sink as the second.
 */
package unnamed;

import java.util.Map;

public interface TableFactory extends TableSpec {
   Table createTable(int rowCount, int colCount, Map headers, Sink body, Sink columns);

   default Table createDefaultTable(int rowCount, int colCount, Map headers, Sink body) {
      return this.createTable(rowCount, colCount, headers, (Sink)null, body);
   }
}
