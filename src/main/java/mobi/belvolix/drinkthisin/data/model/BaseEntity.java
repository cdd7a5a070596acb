/*
 * Base for model entities: a row id that starts at -1.
 */
package mobi.belvolix.drinkthisin.data.model;

public class BaseEntity {

    public BaseEntity() {
        rowId = -1;
    }

    public long rowId;
}
