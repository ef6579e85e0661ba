// Stand-in for WindowBuilder's SWTResourceManager helper, which no registry serves: only the members DnSList calls.
package org.eclipse.wb.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	// システムカラー
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	// RGB で指定した色
	public static Color getColor(int r, int g, int b) {
		return new Color(Display.getCurrent(), r, g, b);
	}

	// フォント
	public static Font getFont(String name, int size, int style) {
		return new Font(Display.getCurrent(), name, size, style);
	}
}
