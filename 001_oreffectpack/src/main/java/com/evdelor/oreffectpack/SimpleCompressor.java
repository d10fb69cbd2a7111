package com.evdelor.oreffectpack;

/**
 * The simple compressor's settings: the values of its two sliders. The model only holds
 * its values; withUndo is accepted for the host's calling convention and records nothing.
 */
public class SimpleCompressor {
	int sliderValue = 100;
	int secondSliderValue = 1000;

	public void setSliderValue(int sliderValue, boolean withUndo) {
		this.sliderValue = sliderValue;
	}

	public void setSecondSliderValue(int secondSliderValue, boolean withUndo) {
		this.secondSliderValue = secondSliderValue;
	}
}
