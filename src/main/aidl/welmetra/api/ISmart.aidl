package welmetra.api;

import welmetra.api.entity.AllQData;

interface ISmart {
	String getVersion();
	AllQData getAllData();
}
