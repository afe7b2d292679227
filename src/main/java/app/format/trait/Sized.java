package app.format.trait;

import app.option.Option;

/**
 * Offset, scale, width, height, depth and weight values of an inventory.
 */
public interface Sized {

    void setOffsetValue(Option value);

    Option getOffsetValue();

    void setScaleValue(Option value);

    Option getScaleValue();

    void setWidthValue(Option value);

    Option getWidthValue();

    void setHeightValue(Option value);

    Option getHeightValue();

    void setDepthValue(Option value);

    Option getDepthValue();

    void setWeightValue(Option value);

    Option getWeightValue();
}
