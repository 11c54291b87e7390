/*
 * Builds an SVGLevel from one SVG file. It first registers every .atlas file in the file's
 * directory by name and records that directory, then streams the XML through SAX into
 * SVGLevelHandler, which fills the level. Any parse or read failure is rethrown as
 * GdxRuntimeException, with the original exception as its cause.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SVGLevelParser 
{
	public static SVGLevel parse(FileHandle svgFile)
	{
		SVGLevel level = new SVGLevel();
		
		//register all atlases lying next to the level file
		FileHandle[] textures = Gdx.files.internal(svgFile.file().getParent()).list(".atlas");
		for(FileHandle t : textures)
		{
			level.addAtlasImage(t.file().getName());
		}
		
		level.setDirectory(svgFile.file().getParent());
		
		try
		{
			//call parser
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(svgFile.read()), new SVGLevelHandler(level));
		}
		catch(SAXException | IOException | ParserConfigurationException e)
		{
			throw new GdxRuntimeException("Can't load level " + svgFile, e);
		}
		
		return level;
	}
}
