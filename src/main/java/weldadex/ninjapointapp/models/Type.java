package weldadex.ninjapointapp.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class Type, a table of its own; nothing reads its rows yet.
 */
@DatabaseTable(tableName = "type")
public class Type {

    /**
     * Generated locally on insert; the row has no other column.
     */
    @DatabaseField(generatedId = true)
    private Long id;
}
