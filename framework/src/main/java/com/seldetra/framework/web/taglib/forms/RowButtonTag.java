package com.seldetra.framework.web.taglib.forms;

/**
 * RowTag Especial para renderizar Tablas Internas Con los botones
 */

public class RowButtonTag extends RowTag  {
    /**
     * Defaults to "right". FormTag writes this into the align attribute of the button row's inner
     * table.
     */
    protected String align = "right";

    public RowButtonTag() {
        super();
    }

    public String getAlign () {
        return this.align;
    }
    public void setAlign (String align) {
        this.align = align;
    }
}
