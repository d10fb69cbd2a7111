package unnamed;

import com.evdelor.oreffect.DataStreamReader;
import com.evdelor.oreffect.DataStreamWriter;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The audio browser's start: a window with the playback panel and a number editor. The settings
 * file in AppPaths.baseDirectory is read at start, where there is one, and written when the
 * window closes, which ends the program.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			File settings = new File(AppPaths.baseDirectory + "settings.dat");
			PlaybackPanel panel = new PlaybackPanel(new AppContext());
			if (settings.exists()) {
				try (InputStream input = new FileInputStream(settings)) {
					panel.readSettings(new DataStreamReader(input));
				} catch (IOException e) {
					Logger.log("Cannot read " + settings + ": " + e);
				}
			}
			panel.applyTheme();
			JFrame frame = new JFrame();
			frame.add(panel);
			frame.add(new NumberEditor(), BorderLayout.SOUTH);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent event) {
					try (OutputStream output = new FileOutputStream(settings)) {
						panel.writeSettings(new DataStreamWriter(output));
					} catch (IOException e) {
						Logger.log("Cannot write " + settings + ": " + e);
					}
				}
			});
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
