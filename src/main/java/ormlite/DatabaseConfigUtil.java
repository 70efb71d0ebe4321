/*
 * Generates the OrmLite table configuration file that DatabaseHelper loads as
 * R.raw.ormlite_config. It runs as a standalone program: main finds the target under the working
 * directory, removes any earlier file, and writes configs for the fifteen model classes listed
 * here, the same ones DatabaseHelper creates and drops.
 */
package ormlite;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import weldadex.ninjapointapp.models.DistributionPoint;
import weldadex.ninjapointapp.models.Order;
import weldadex.ninjapointapp.models.ParcelSize;
import weldadex.ninjapointapp.models.Pod;
import weldadex.ninjapointapp.models.Preference;
import weldadex.ninjapointapp.models.ReservationPassword;
import weldadex.ninjapointapp.models.RoutePassword;
import weldadex.ninjapointapp.models.Service;
import weldadex.ninjapointapp.models.Status;
import weldadex.ninjapointapp.models.Type;
import weldadex.ninjapointapp.models.User;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * A model left out of this array gets no entry in the written file, so additions must go here
	 * as well as in DatabaseHelper.
	 */
	private static final Class<?>[] classes = new Class[] {
			User.class,
			DistributionPoint.class,
			Preference.class,
			Order.class,
			Order.Shipper.class,
			Order.ParcelType.class,
			Type.class,
			Service.class,
			ParcelSize.class,
			Status.class,
			Pod.class,
			DistributionPoint.DistributionPointPartner.class,
			DistributionPoint.Custom.class,
			RoutePassword.class,
			ReservationPassword.class
	};

	public static void main(String[] args) throws IOException, SQLException {
		// The target is the working directory plus a fixed relative path, so the file reaches
		// res/raw only when run from the module directory that holds src/main.
		String path = System.getProperty("user.dir");
		String rawPath = "/src/main/res/raw/ormlite_config.txt";
		File file = new File(path + rawPath);
		if (file.exists()) {
			file.delete();
			file = new File(path + rawPath);
		}
		writeConfigFile(file, classes);
	}
}
