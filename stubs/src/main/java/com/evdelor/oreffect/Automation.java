// Stand-in for the host program's plug-in API (com.evdelor.oreffect): an automation envelope of
// (time, value) points that the host draws and the effect reads.
package com.evdelor.oreffect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Automation {
	private final List<float[]> points = new ArrayList<>();
	private String title;
	private float minimum;
	private float maximum;
	private String displayLabel;
	private int displayDecimals;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMinimum(float minimum) {
		this.minimum = minimum;
	}

	public void setMaximum(float maximum) {
		this.maximum = maximum;
	}

	public void setDisplayLabel(String displayLabel) {
		this.displayLabel = displayLabel;
	}

	public void setDisplayDecimals(int displayDecimals) {
		this.displayDecimals = displayDecimals;
	}

	/** Adds a point, keeping the points in time order. */
	public void addPoint(float time, float value) {
		int index = 0;
		while (index < points.size() && points.get(index)[0] <= time) {
			index++;
		}
		points.add(index, new float[] { time, value });
	}

	/** An automation with no points is inactive. */
	public boolean getIsActive() {
		return !points.isEmpty();
	}

	/** The value interpolated linearly between points, held flat before the first and after the last. */
	public float getValueAt(double time) {
		float[] previous = points.get(0);
		if (time <= previous[0]) {
			return previous[1];
		}
		for (float[] point : points) {
			if (time < point[0]) {
				return (float) (previous[1] + (point[1] - previous[1]) * (time - previous[0]) / (point[0] - previous[0]));
			}
			previous = point;
		}
		return previous[1];
	}

	public boolean save(WriteInterface writer) throws IOException {
		writer.writeInt(points.size());
		for (float[] point : points) {
			writer.writeFloat(point[0]);
			writer.writeFloat(point[1]);
		}
		return true;
	}

	/** Replaces the points with those read; false when the count read is negative. */
	public boolean read(ReadInterface reader) throws IOException {
		int count = reader.readInt();
		points.clear();
		for (int i = 0; i < count; i++) {
			addPoint(reader.readFloat(), reader.readFloat());
		}
		return count >= 0;
	}
}
